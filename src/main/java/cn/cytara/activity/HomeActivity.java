/*
 * Main tabbed screen that shows four fragments behind bottom buttons. It also fires a batch of API
 * requests whose results feed several side tasks: category and keyword caches, a maintenance
 * notice, an update prompt with APK download and install, a patch download, and upload of local
 * log files. Each response and download event becomes a Message with a numeric code, and the
 * Handler does the UI work for it. setReplace depends on initDatas having built the fragment and
 * tab arrays first. Shared fields such as versionBean, apatchBean, apkPath and listFiles are
 * written by one step and read by a later handler case.
 */
package cn.cytara.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.zallevan.mobile.excel.R;
import cn.cytara.fragment.HomeFragment;
import cn.cytara.fragment.MyFragment;
import cn.cytara.fragment.StoreFragment;
import cn.cytara.fragment.StudyFragment;
import cn.cytara.getui.CytaraIntentService;
import cn.cytara.getui.CytaraPushService;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.ApatchBean;
import cn.cytara.lib.bean.CategoryChildListsBean;
import cn.cytara.lib.bean.CategoryHotsBean;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.QiniuUserTokenBean;
import cn.cytara.lib.bean.ServiceBean;
import cn.cytara.lib.bean.VersionBean;
import cn.cytara.lib.dialog.DownProgressDialog;
import cn.cytara.lib.dialog.ServiceDialog;
import cn.cytara.lib.dialog.UpDialog;
import cn.cytara.lib.listener.UpListener;
import cn.cytara.lib.utils.BugUtils;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.QiniuUpload;
import cn.cytara.lib.utils.SharedUtils;

import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.longtu.base.util.ManagerUtils;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * initDatas registers this activity as the UpListener of upDialog, which is how the dialog reaches
 * Up().
 */
public class HomeActivity extends BaseActivity implements UpListener{
    private LinearLayout llBottom;

    private Button btnHome,btnDesign,btnBbs,btnMy;
    /**
     * Tabs and fragments are parallel arrays indexed 0 to 3, and setReplace uses one index into
     * both, so their order must match the codes passed in onClick.
     */
    private Button Tabs[];
    private Fragment fragments[];
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;

    /**
     * Starts at the int default 0, not -1, so the first setReplace(0) hides and then shows
     * fragment 0 in the same transaction, leaving it visible.
     */
    private int currentTabIndex;

    //Fragment
    private HomeFragment homeFragment;
    private StoreFragment storeFragment;
    private StudyFragment studyFragment;
    private MyFragment myFragment;

    private PackageManager pkgManager;
    private static final int REQUEST_PERMISSION = 0;

    /**
     * Set by the first back press and cleared only by setReplace; a second press while it is set
     * sends the task to the background.
     */
    private boolean back = false;//双击返回

    //下载更新的Dialog
    private UpDialog upDialog;

    //下载进度的Dialog
    private DownProgressDialog downProgressDialog;

    //获取版本号
    private int versionCode = 0;

    //服务器上的版本号Bean
    private VersionBean versionBean;

    /**
     * Cached results of PackageManager.checkPermission, filled in initDatas and refreshed for
     * storage in Up.
     */
    private boolean sdCardWritePermission,sdCardReadPermission,phoneSatePermission;

    //推送服务
    private Class userPushService = CytaraPushService.class;

    /**
     * Shared by onSuccess and the download callbacks, each of which assigns a fresh Message before
     * sending it.
     */
    private Message msg;

    //Service信息用的Retrofit
    private Retrofit retrofit;
    //Service信息接口
    public ApiAskService serviceAskService;

    //维护Service信息的Bean
    private ServiceBean serviceBean;
    //维护信息的Dialog
    private ServiceDialog serviceDialog;

    //根据返回码设置Fragment替换内容
    public void setReplace(int code) {
        // Switching tabs cancels a pending double-back exit, so the next back press only shows the
        // hint again.
        back = false;
        transaction = fragmentManager.beginTransaction();
        // Fragments are added on first selection and afterwards only hidden and shown, so each
        // keeps its view and state instead of being recreated.
        if (!fragments[code].isAdded()) {
            transaction.add(R.id.rlContent, fragments[code]);
        }

        //根据currentTabIndex的状态值判断Fragment是否正在显示
        //如果正在显示就hide掉
        if (currentTabIndex > -1) {
            // Deselects the old tab and greys its text before the new tab is highlighted.
            transaction.hide(fragments[currentTabIndex]);

            Tabs[currentTabIndex].setSelected(false);
            Tabs[currentTabIndex].setTextColor(getResources().getColor(cn.cytara.lib.R.color.txt_888));
        }

        // The hide and the show are committed together, so the switch happens in one transaction.
        transaction.show(fragments[code]).commit();

        Tabs[code].setSelected(true);
        Tabs[code].setTextColor(getResources().getColor(R.color.theme));

        currentTabIndex = code;
    }

    public void setContentView(){
        setContentView(R.layout.activity_home);
    }

    public void initViews(){
        llBottom = (LinearLayout) findViewById(R.id.llBottom);

        btnHome = (Button) findViewById(R.id.btnHome);
        btnDesign = (Button) findViewById(R.id.btnDesign);
        btnBbs = (Button) findViewById(R.id.btnBbs);
        btnMy = (Button) findViewById(R.id.btnMy);
    }

    public void initDatas(){
        fragmentManager = getSupportFragmentManager();
        // Button order here fixes the tab indices: 0 home, 1 design, 2 bbs, 3 my.
        Tabs = new Button[] { btnHome, btnDesign, btnBbs, btnMy };
        homeFragment = new HomeFragment();
        storeFragment = new StoreFragment();
        studyFragment = new StudyFragment();
        myFragment = new MyFragment();
        fragments = new Fragment[] { homeFragment, storeFragment, studyFragment, myFragment };

        pkgManager = getPackageManager();
        // PERMISSION_GRANTED is compared per permission, so each flag is true only when that one
        // permission is held.
        sdCardWritePermission = pkgManager.checkPermission(permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        sdCardReadPermission = pkgManager.checkPermission(permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        phoneSatePermission = pkgManager.checkPermission(permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // On Android 6.0 and later, any missing permission defers PushManager.initialize to
        // onRequestPermissionsResult; earlier versions grant at install time, so initialization
        // happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!sdCardWritePermission || !sdCardReadPermission || !phoneSatePermission)) {
            requestPermission();
        } else {
            // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }
        // Runs on every start, whether or not initialize has been called yet.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), CytaraIntentService.class);


        //获取幻灯片分类
        Call<CategoryChildListsBean> call = apiAskService.categoryChildLists(Contact.getBaseBean().getData().getAppKey(), 9);
        // 执行任务
        sendParams(call, 0);

        //获取七牛云存储的Token
        Call<QiniuUserTokenBean> callToken = apiAskService.qiniuApplogToken(Contact.getBaseBean().getData().getAppKey());
        // Every request here passes flag 0; onSuccess does not read the flag and routes results by
        // the class of the body.
        sendParams(callToken,0);

        //获取关键字推荐
        Call<CategoryHotsBean> callHots = apiAskService.categoryHots(Contact.getBaseBean().getData().getAppKey());
        sendParams(callHots,0);

        // The same map is sent with both the version and the fix requests below; onComplete later
        // replaces it with a new map.
        params = new HashMap<String,String>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("appName",getResources().getString(cn.cytara.lib.R.string.app_name)+"QQ");


        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            params.put("appPackage",info.packageName);
            // If the package lookup fails, versionCode stays 0, so any server version above 0
            // would show the update dialog.
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        Call<VersionBean> callVer = apiAskService.version(params);
        sendParams(callVer,0);

        Call<ApatchBean> callApa = apiAskService.fix(params);
        sendParams(callApa,0);

        serviceDialog = new ServiceDialog(this);

        downProgressDialog = new DownProgressDialog(this);
        upDialog = new UpDialog(this);
        // Lets the update dialog call back into Up.
        upDialog.setUpListener(this);
    }

    public void setDatas(){
        // Opens the first tab.
        setReplace(0);

        // A separate Retrofit instance with its own base URL, sharing the client field, serves
        // only the service-status call.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        serviceAskService = retrofit.create(ApiAskService.class);

        Call<ServiceBean> call = serviceAskService.service();
        sendParams(call,0);

    }

    public void setListener(){
        btnHome.setOnClickListener(this);
        btnDesign.setOnClickListener(this);
        btnBbs.setOnClickListener(this);
        btnMy.setOnClickListener(this);
    }
    public void ResumeDatas(){
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                setReplace(0);
                break;
            case R.id.btnDesign:
                setReplace(1);
                break;
            case R.id.btnBbs:
                setReplace(2);
                break;
            case R.id.btnMy:
                // The My tab needs a logged-in user; without one it opens LoginActivity and the
                // current tab stays selected.
                if (Contact.getUserLoginBean(HomeActivity.this)==null){
                    ToastUtils.show(HomeActivity.this,"请先登录");
                    Jump(LoginActivity.class);
                }else {
                    setReplace(3);
                }

                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every message is handled
     * there. Codes 1 to 5 and 9 come from onSuccess, 6 to 8 from the APK download, and 10 from the
     * patch download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://幻灯片分类
                    categoryChildListsBean = (CategoryChildListsBean) msg.obj;
                    // The shared category list is replaced only by a code 1 response that carries
                    // data; otherwise the previous contents are kept.
                    if (categoryChildListsBean!=null&&categoryChildListsBean.getCode()==1&&categoryChildListsBean.getData()!=null){
                        Contact.listpptcategorys.clear();
                        Contact.listpptcategorys.addAll(categoryChildListsBean.getData());
                    }

                    break;
                case 2://日志token
                    qiniuUserTokenBean=(QiniuUserTokenBean)msg.obj;
                    if (qiniuUserTokenBean!=null){
                        // The upload token is the trigger for sending stored log files.
                        updatelog();
                    }

                    break;
                case 3://推荐关键字
                    // Stored as received, so a null body replaces any earlier value.
                    Contact.categoryHotsBean = (CategoryHotsBean) msg.obj;
                    break;
                case 4://服务器信息
                    serviceBean = (ServiceBean) msg.obj;
                    if (serviceBean!=null&&serviceBean.getCode()==1&&serviceBean.getData()!=null){
                        // A notice appears only when the server reports upgrading and gives
                        // non-empty text. The two-character sequence backslash, n in that text
                        // becomes a real line break.
                        if (serviceBean.getData().isUpgrading()){
                            if (!StringUtils.isEmpty(serviceBean.getData().getContent())){
                                serviceDialog.setTvContent(serviceBean.getData().getContent().replace("\\n","\n"));
                                serviceDialog.show();
                            }
                        }
                    }
                    break;
                case 5 ://获取版本
                    versionBean = (VersionBean) msg.obj;
                    if (versionBean!=null&&versionBean.getCode()==1){
                        // Compares against the installed versionCode: a server value of 12 against
                        // a local 11 shows the dialog, while 11 against 11 does nothing.
                        if (versionBean.getData().getVersionCode()>versionCode){
                            upDialog.setTvReason(versionBean.getData().getContent());
                            upDialog.show();
                        }
                    }
                    break;

                case 6:

                    if (downProgressDialog!=null&&!downProgressDialog.isShowing()){
                        downProgressDialog.show();
                    }
                    // The total byte count from connected becomes the bar's maximum.
                    downProgressDialog.setMax((Integer) msg.obj);

                    break;
                case 7:
                    // Bytes received so far, on the same scale as the maximum set by case 6.
                    downProgressDialog.setProgress((Integer) msg.obj);
                    break;
                case 8:
                    if (downProgressDialog!=null&&downProgressDialog.isShowing()){
                        downProgressDialog.dismiss();
                    }
                    ToastUtils.show(HomeActivity.this,"正在安装...");
                    // apkPath was set by goDownFile before the download began. ACTION_VIEW with
                    // the APK MIME type hands the file to the system installer, and
                    // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    if (!StringUtils.isEmpty(apkPath)){
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }

                    break;
                case 9://补丁
                    apatchBean = (ApatchBean) msg.obj;
                    // A patch is fetched only when the server fix code is above the stored one: a
                    // server value of 3 against a stored 2 downloads it, while 3 against 3 skips
                    // it.
                    if (apatchBean!=null&&apatchBean.getCode()==1&&apatchBean.getData()!=null&&apatchBean.getData().getFixCode()>SharedUtils.getFix(HomeActivity.this)){
                        goDownApatch(apatchBean.getData().getDownAddr());
                    }

                    break;
                case 10://补丁下载完成
                    try {
                        // setFix runs before addPatch, so if addPatch throws, the exception is
                        // swallowed after the new fix code has already been recorded.
                        SharedUtils.setFix(HomeActivity.this,apatchBean.getData().getFixCode());
                        CytaraApplication.mPatchManager.addPatch(apatchPath);
                    } catch (Exception e){
                    }

                    break;
            }
        }
    };

    // 双击退出
    public boolean onKeyDown(int key, KeyEvent event) {
        // Starts as true, so a first back press is consumed and does not close the screen.
        boolean handled = true;
        // A repeat count of 0 ignores the auto-repeat events sent while the key is held.
        if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (back) {
                // With false, moveTaskToBack only acts when this activity is the root of its task;
                // the app goes to the background rather than finishing.
                this.moveTaskToBack(false);
                handled = super.onKeyDown(key, event);
            } else {
                back = true;
                ToastUtils.show(HomeActivity.this, "再按一次退出");
            }
        } else {
            handled = super.onKeyDown(key, event);
        }
        return handled;
    }

    /**
     * 动态权限处理
     */
    private void requestPermission() {

        // All three permissions are requested together under REQUEST_PERMISSION, which
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(HomeActivity.this,
                new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE, permission.READ_PHONE_STATE},
                REQUEST_PERMISSION);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_PERMISSION) {

            // PushManager is initialized in either branch, so a denial only leaves the permissions
            // missing. Up has to run again for the APK download to start.
            if (grantResults.length==3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSuccess(Response response, int flag) {
        // Calls the base handling first, then builds the message.
        super.onSuccess(response, flag);
        msg = new Message();
        // The body's class picks the handler code. A null body or an unlisted type leaves what at
        // 0, which no handler case handles.
        if (response.body() instanceof CategoryChildListsBean){
            msg.what = 1;
        } else if (response.body() instanceof QiniuUserTokenBean){
            msg.what = 2;
        } else if (response.body() instanceof CategoryHotsBean){
            msg.what = 3;
        } else if (response.body() instanceof ServiceBean){
            msg.what = 4;
        }else if (response.body() instanceof VersionBean){
            msg.what = 5;
        }else if (response.body() instanceof ApatchBean){
            msg.what = 9;
        }
        // The body travels as msg.obj and is cast back to its class in the handler.
        msg.obj = response.body();
        handler.sendMessage(msg);
    }


    private QiniuUserTokenBean qiniuUserTokenBean;
    private CategoryChildListsBean categoryChildListsBean;
    private void updatelog(){
        // BugUtils collects the log files from a folder on external storage named after the
        // program.
        listFiles = BugUtils.getLog(Environment.getExternalStorageDirectory() + "/chakeshe/" + ManagerUtils.getProgramName(this) + "/");
        if (listFiles != null && listFiles.size() > 0) {
            int len = listFiles.size();
            for (int i = 0; i < len; i++) {
                // All files are uploaded with the same token, and each upload reports back through
                // upCompletionHandler.
                QiniuUpload.UploadFiles(listFiles.get(i).getAbsolutePath(), listFiles.get(i).getName(), qiniuUserTokenBean.getUptoken(), this, upCompletionHandler);
            }
        }
    }

    /**
     * Shared by updatelog and onComplete; entries are deleted and removed as their uploads are
     * reported.
     */
    private List<File> listFiles;

    @Override
    public void onComplete(String imageurl) {
        if (listFiles != null && listFiles.size() > 0) {
            int len = listFiles.size();
            for (int i = 0; i < len; i++) {
                // Matches the reported string to a file by name substring: a file named log1.txt
                // matches any string that contains log1.txt.
                if (imageurl.indexOf(listFiles.get(i).getName())>-1) {
                    params = new HashMap<String, String>();
                    PackageManager manager = this.getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        params.put("appVer", info.versionName);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    params.put("appName", getResources().getString(cn.cytara.lib.R.string.app_name) + "QQ");
                    params.put("mobileVer", android.os.Build.VERSION.RELEASE);
                    params.put("mobileInfo", "SDK" + Build.VERSION.SDK);
                    params.put("mobileModel", Build.MODEL);
                    // The remote path is built from the local file name, so it must match the name
                    // used for the upload.
                    params.put("filePath", "http://www.applog.example/" + listFiles.get(i).getName());
                    // A user id is attached only when someone is logged in.
                    if (Contact.getUserLoginBean(this)!=null){
                        params.put("userId", "" + Contact.getUserLoginBean(this).getData().getId());
                    }

                    Call<CommonBean> call = apiAskService.logSubmit(Contact.getBaseBean().getData().getAppKey(), params);
                    sendParams(call, 0);

                    // Deletes the local file, drops it from the list, and stops, so each callback
                    // handles at most one file; removal during the loop is harmless because the
                    // loop exits right away.
                    listFiles.get(i).delete();
                    listFiles.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void Up() {
        // Only storage permissions are checked again, since the APK is written to external
        // storage.
        sdCardWritePermission = pkgManager.checkPermission(permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        sdCardReadPermission = pkgManager.checkPermission(permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!sdCardWritePermission || !sdCardReadPermission)) {
            // Requesting permissions does not start the download; it begins only on a later call
            // to Up once the permissions are held.
            requestPermission();
        } else {
            // Needs a version response with a non-empty download address.
            if (versionBean!=null&&!StringUtils.isEmpty(versionBean.getData().getDownAddr())){
                goDownFile(versionBean.getData().getDownAddr());
            }

        }
    }

    private String apkPath,apatchPath;
    private ApatchBean apatchBean;

    private void goDownFile(String path){
        // The timestamp keeps each file name distinct, and the extension comes from the URL after
        // its last dot: an address ending in app-2.apk gives .apk.
        apkPath=Environment.getExternalStorageDirectory()+"/demoapp/"+System.currentTimeMillis()+"(www.app.example)"+path.substring(path.lastIndexOf("."));
        FileDownloader.getImpl().create(path)
                .setPath(apkPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                // Sends total bytes as code 6 so the handler shows the dialog and sets its
                // maximum.
                msg = new Message();
                msg.what = 6;
                msg.obj = totalBytes;
                handler.sendMessage(msg);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Each progress event becomes a code 7 message carrying the bytes received so far.
                msg = new Message();
                msg.what = 7;
                msg.obj = soFarBytes;
                handler.sendMessage(msg);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                Log.e("down=>","retry");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Code 8 closes the dialog and launches the installer for apkPath.
                handler.sendEmptyMessage(8);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("down=>","paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("down=>","error");
                // Closes the progress dialog so the user can start the download again.
                if (downProgressDialog!=null&&downProgressDialog.isShowing()){
                    downProgressDialog.dismiss();
                }
                ToastUtils.show(HomeActivity.this,"下载错误，请重试");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("down=>","warn");
            }
        }).start();
    }

    private void goDownApatch(String path){
        // Same folder and timestamp naming as the APK path; the handler reads apatchPath in case
        // 10.
        apatchPath=Environment.getExternalStorageDirectory()+"/demoapp/"+System.currentTimeMillis()+path.substring(path.lastIndexOf("."));
        // Only completion is acted on, and errors pass silently. The fix code is stored only in
        // case 10, so after a failed download the comparison in case 9 still passes the next time
        // it runs.
        FileDownloader.getImpl().create(path)
                .setPath(apatchPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Code 10 records the fix code and adds the downloaded patch.
                handler.sendEmptyMessage(10);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
