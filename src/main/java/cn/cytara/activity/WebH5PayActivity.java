/*
 * Shows a store payment page in a WebView and watches its navigations to tell when payment is
 * done, to hand pay links to outside apps, and to start downloading the bought file. Network calls
 * go out through sendParams. onSuccess turns each reply into a Message code and posts it to
 * handler, which does all follow-up work by code. The download uses one of two channels chosen by
 * passageway: channel 1 hands the address to DownloadService, which reports back through
 * sendDownId and sendDownStatus, and channel 2 downloads in-process with FileDownloader, which
 * posts codes 5 to 7. Storage permissions are checked before the address is requested; if they are
 * missing, the permission dialog, goEmpower and onRequestPermissionsResult lead back to
 * getDownAdr.
 */
package cn.cytara.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.GoodsDownBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.OrderDetailsBean;
import cn.cytara.lib.bean.UserLoginBean;
import cn.cytara.lib.bean.UserWxQrcodeBean;
import cn.cytara.lib.dialog.DownProgressDialog;
import cn.cytara.lib.dialog.FollowDialog;
import cn.cytara.lib.dialog.PayDialog;
import cn.cytara.lib.dialog.PermissionDialog;
import cn.cytara.lib.dialog.RechargeDialog;
import cn.cytara.lib.listener.DownListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SdUtils;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.service.DownloadService;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the pay, download, recharge and permission listener interfaces so the callbacks of
 * those dialogs and of DownloadService arrive on this activity.
 */
public class WebH5PayActivity extends BaseActivity implements PayDialog.PayListener,DownListener,
        RechargeDialog.RechargeListener,PermissionDialog.PermissionListener{

    /**
     * Page address from the launching intent; it is loaded at start and loaded again by goPay.
     */
    private String url;
    private String title;
    private WebView wvWeb;
    private ProgressBar pbCash;
    /**
     * Set when the weixin pay link is handed to another app, and cleared by ResumeDatas after it
     * shows the pay status page once.
     */
    private boolean pay = false;
    private GoodsOrderBean goodsOrder;
    private PayDialog payDialog;
    private GoodsDownBean goodsDownBean;
    /**
     * Shared between onSuccess and the FileDownloader callbacks; each sender makes a new Message
     * before posting, so a message already in the queue is not changed.
     */
    private Message msg;
    private DownloadManager downManager;
    /**
     * DownloadManager id received from DownloadService; the code-2 polling loop queries this id.
     */
    private long downid = 0;
    private DownProgressDialog downProgressDialog;
    private Intent downintent;
    private UserWxQrcodeBean userWxQrcodeBean;
    private FollowDialog followDialog;
    /**
     * Read once in initDatas and not refreshed, so the pay-success checks compare this stored
     * value with 50.
     */
    private long sdSize = 0;//内存空间
    private PackageManager pkgManager;// 用于检查权限
    private static final int REQUEST_PERMISSION = 0;
    private boolean sdCardWritePermission,sdCardReadPermission;
    /**
     * Set just before getDownAdr and read later when the download address arrives (handler code 1)
     * to choose the channel.
     */
    private int passageway = 1;//1主通道、2备用通道
    private OrderDetailsBean orderDetailsBean;
    private RechargeDialog rechargeDialog;
    private UserLoginBean userLoginBean;
    private PermissionDialog permissionDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_h5);
    }

    @Override
    public void initViews() {
        wvWeb = (WebView) findViewById(R.id.wvWeb);
        pbCash = (ProgressBar) findViewById(R.id.pbCash);

    }

    @Override
    public void initDatas() {
        // goodsOrder may be absent from the intent; some later uses check it for null first.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        goodsOrder = (GoodsOrderBean) getIntent().getSerializableExtra("goodsOrder");
        // Later size checks use this single reading, not a fresh one, although the payTwoSuccess
        // branch logs a fresh value.
        sdSize = SdUtils.getAvailableInternalMemorySize();
        includeHeader.setRight("关注公众号");
        includeHeader.setRightVisible(View.VISIBLE);

        followDialog = new FollowDialog(this);
        //设置标题
        if (!StringUtils.isEmpty(title)) {
            includeHeader.setTitle(title);
        }

        pkgManager = getPackageManager();// 用于检查权限
       /* WebView主设置*/
        wvWeb.getSettings().setJavaScriptEnabled(true);//设置是否支持js脚本
        wvWeb.getSettings().setSupportZoom(false);//是否支持webview缩放
        wvWeb.getSettings().setBuiltInZoomControls(false);//是否使用内置缩放控件
        wvWeb.getSettings().setDisplayZoomControls(false);//是否显示缩放控件
        wvWeb.getSettings().setUseWideViewPort(false); //设置是否使用宽视口
        wvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置只有1列
        wvWeb.getSettings().setLoadWithOverviewMode(true); //是否开启webview概述载入模式
        // Hands JS dialogs to the default handling. The alert handler also confirms the result
        // before it delegates.
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();//支持alert
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /*进度变化监听*/
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the WebView's 0 to 100 load progress onto the bar, which the page
                // callbacks below show and hide.
                pbCash.setProgress(newProgress);
            }

        });
        wvWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                Log.e("UrlLoading==>", webUrl);
                boolean handled = true;
                // A hit on the down or newdown endpoint only adds an order-status query and does
                // not stop the navigation; the address is still http, so it falls through and the
                // page loads.
                if (webUrl.indexOf("http://api.payhost.example/store/down") > -1 ||
                        webUrl.indexOf("http://api.payhost.example/store/newdown") > -1)
                    getOrderStatus();

                // The markers select the channel: with sdSize 80, an address containing
                // "::payTwoSuccess" sets passageway 2 and calls getDownAdr, which later leads to
                // goDownFile. "::payTwoSuccess" does not contain "::paySuccess", so the two
                // branches cannot both match.
                if (webUrl.indexOf("::paySuccess") > -1) {
                    if (sdSize >= 50) {
                        passageway = 1;
                        getDownAdr();
                    } else {
                        ToastUtils.show(WebH5PayActivity.this, "手机空间内存不足");
                    }
                } else if (webUrl.indexOf("::payTwoSuccess") > -1) {
                    Log.e("SD=>", String.valueOf(SdUtils.getAvailableInternalMemorySize()));
                    if (sdSize >= 50) {
                        passageway = 2;
                        getDownAdr();
                    } else {
                        ToastUtils.show(WebH5PayActivity.this, "手机空间内存不足");
                    }
                } else {
                    if (!webUrl.startsWith("http:") && !webUrl.startsWith("https:")) {
                        // The weixin pay link opens only if Contact reports the app installed.
                        // Setting pay makes ResumeDatas show the status page when the user comes
                        // back.
                        if (webUrl.startsWith("weixin://wap/pay?")) {
                            if (Contact.isWeixinAvilible(WebH5PayActivity.this)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(webUrl));
                                startActivity(intent);
                                pay = true;
                            } else {
                                ToastUtils.show(WebH5PayActivity.this, "未安装微信");
                            }

                        } else {
                            /*支付宝跳转支付*/
                            if (webUrl.indexOf("com.eg.android.AlipayGphone") > -1) {
                                PackageManager packageManager = getPackageManager();
                                if (packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone") != null) {
                                    Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
                                    startActivity(mIntent);
                                }
                            }
                        }
                    } else {
                        handled = false;
                    }
                }
                return handled;//返回false时由WebView自行加载网址
            }

            @Override
            public void onPageStarted(WebView view, String webUrl, Bitmap favicon) {
                Log.e("url==>", url);
                pbCash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pbCash.setVisibility(View.GONE);
            }

        });
        // The initial load carries a Referer header; goPay repeats the same request.
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://www.payhost.example/");
            wvWeb.loadUrl(url, extraHeaders);
        }
        // Created here, while its show call happens later in requestPermission; its listener
        // callback is goEmpower.
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setPermissionListener(this);
    }

    /**
     * Queries the order by goodsOrder's number; the reply returns through onSuccess as handler
     * code 3.
     */
    private void getOrderStatus() {
        Call<OrderDetailsBean> call = apiAskService.orderDetails(Contact.getBaseBean().getData().getAppKey(),
                goodsOrder.getNo());
        sendParams(call,1);
    }

    /**
     * Both storage permissions are read fresh on each call, so a retry after a grant sees the new
     * state. Below M they are granted at install time, so the request goes out directly, and its
     * reply arrives as handler code 1.
     */
    private void getDownAdr() {
        sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;
        sdCardReadPermission = pkgManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (!sdCardWritePermission || !sdCardReadPermission)){
            // The request is not sent on this path; it is sent only when
            // onRequestPermissionsResult calls getDownAdr again after both permissions are
            // granted.
            requestPermission();
        }else{
            Call<GoodsDownBean> call = apiAskService.goodsDown(Contact.getBaseBean().getData().getAppKey(),
                    goodsOrder.getGoodsId());
            sendParams(call,1);
        }
    }

    private void requestPermission() {
        permissionDialog.show();
    }

    @Override
    public void setDatas() {
        // The DownloadManager reference is used only by the code-2 polling query.
        downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Registers this activity as DownloadService's listener, so channel-1 downloads report
        // their id and start or finish state here.
        DownloadService.setDownListener(this);
        downProgressDialog = new DownProgressDialog(this);
        payDialog = new PayDialog(this);
        payDialog.setPayListener(this);
        rechargeDialog = new RechargeDialog(this);
        rechargeDialog.setRechargeListener(this);
        // The follow QR code is fetched only for a logged-in user; the reply is handled as code 8.
        if(Contact.getUserLoginBean(this)!=null){
            Call<UserWxQrcodeBean> call = apiAskService.wxQrcode(Contact.getBaseBean().getData().getAppKey(),
                    Contact.getUserLoginBean(this).getData().getId());
            sendParams(call,0);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {
        // Runs only after a weixin handoff for a weixin order. Clearing pay limits the status page
        // and pay dialog to one showing per handoff, and the dialog's buttons lead to goPay or
        // goComplete.
        if (goodsOrder != null && goodsOrder.getPayWay().equals("weixin") && pay) {
            Log.e("pay=>", "支付提醒");
            wvWeb.loadUrl("http://api.payhost.example/store/wxpaystatus.html");
            pay = false;
            payDialog.show();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy. The download service is stopped only if
        // channel 1 started it.
        if (wvWeb != null) {
            wvWeb.destroy();
        }
        super.onDestroy();
        if (downintent != null)
            stopService(downintent);
    }

    @Override
    public void goPay() {
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://www.payhost.example/");
            wvWeb.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void goComplete() {
        // For weixin orders it loads the newdown page and also queries the order status directly,
        // so the status check here does not depend on the URL check in shouldOverrideUrlLoading.
        if (goodsOrder != null && goodsOrder.getPayWay().equals("weixin")) {
            wvWeb.loadUrl("http://api.payhost.example/store/newdown?no=" + goodsOrder.getNo());
            getOrderStatus();
        }
    }

    /**
     * 成功回调
     *
     * @param response 结果对象
     * @param loading  类型
     */
    @Override
    public void onSuccess(Response response, int loading) {
        // Maps the reply body type to a handler code. A body of any other type leaves what at 0,
        // which no case handles, so that reply is dropped.
        super.onSuccess(response, loading);
        msg = new Message();
        if (response.body() instanceof GoodsDownBean) {
            msg.what = 1;
        } else if (response.body() instanceof OrderDetailsBean) {
            msg.what = 3;
        }else if(response.body() instanceof UserLoginBean){
            msg.what = 4;
        }else if(response.body() instanceof UserWxQrcodeBean){
            msg.what = 8;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Created during construction on the main thread, so each case runs there. Codes: 1 download
     * address, 2 DownloadManager polling, 3 order status, 4 user info, 5 to 7 FileDownloader
     * events, 8 follow QR code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goodsDownBean = (GoodsDownBean) msg.obj;
                    if (goodsDownBean != null) {
                        // Code 1 means success, and any other code shows the server message; an
                        // empty address does nothing.
                        if (goodsDownBean.getCode() == 1) {
                            if (!StringUtils.isEmpty(goodsDownBean.getData().getDownAddress())) {
                                // Channel 1 gives DownloadService the trimmed address and a
                                // display name made from the order title plus a fixed suffix.
                                if(passageway == 1){//主项下载
                                    downintent = new Intent(WebH5PayActivity.this, DownloadService.class);
                                    downintent.putExtra("url", goodsDownBean.getData().getDownAddress().trim());
                                    downintent.putExtra("name",goodsOrder.getTitle() + "(www.filesite.example)");
                                    startService(downintent);
                                }else{//备项下载
                                    goDownFile(goodsDownBean.getData().getDownAddress().trim());
                                }
                                ToastUtils.show(WebH5PayActivity.this, "正在下载...");

                            }
                        } else {
                            ToastUtils.show(WebH5PayActivity.this, goodsDownBean.getMsg());
                        }
                    }
                    break;
                case 2://下载进度监听
                    // Polls the row for downid. With no row, size and total stay "0". The dialog
                    // is updated only when the total is positive.
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downid);
                    Cursor cursor = downManager.query(query);
                    String size = "0";
                    String sizeTotal = "0";
                    if (cursor.moveToNext()) {
                        //当前下载位置
                        size = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        //资源总大小
                        sizeTotal = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    }
                    Log.e("down==>", sizeTotal + "--" + size);
                    cursor.close();
                    if (Integer.valueOf(sizeTotal) > 0) {
                        downProgressDialog.setMax(Integer.valueOf(sizeTotal));
                        downProgressDialog.setProgress(Integer.valueOf(size));
                    }
                    // Posts itself again after 25 ms until the total is at least 0 and no larger
                    // than the bytes done. For example, 1000 total and 400 done keeps polling,
                    // 1000 and 1000 stops, and no row (0 and 0) stops; a negative total keeps
                    // polling.
                    if (!(Integer.valueOf(sizeTotal) >= 0 && Integer.valueOf(sizeTotal) <= Integer.valueOf(size))) {
                        this.sendEmptyMessageDelayed(2, 25);
                    }
                    break;
                case 3:
                    orderDetailsBean = (OrderDetailsBean) msg.obj;
                    // Only status 1 counts as paid, and then the app-wide Contact.orderPay flag is
                    // set. A seller order of type 1 opens the recharge dialog. An order with
                    // locterId above 0 marks the matching course as paid on CoursePlayActivity's
                    // static catalog, and any exception there, such as no catalog being loaded, is
                    // ignored.
                    if(orderDetailsBean!=null && orderDetailsBean.getCode()==1 && orderDetailsBean.getData().getStatus() == 1) {
                        Contact.orderPay = true;
                        if (orderDetailsBean.getData().getSellerId() > 0) {
                            if (orderDetailsBean.getData().getType() == 1)
                                rechargeDialog.show();
                        }else if (orderDetailsBean.getData().getLocterId() > 0) {
                            try {
                                if (goodsOrder.getCourseId() == CoursePlayActivity.courseCatalogsBean.getData().getId())
                                    CoursePlayActivity.courseCatalogsBean.getData().setPay(true);
                            }catch (Exception e){

                            }
                        }
                    }
                    break;
                case 4:
                    // Reply to onSumbit. On code 1 the user is stored in Contact and saved as JSON
                    // through SharedUtils, so the refreshed data persists.
                    userLoginBean = (UserLoginBean) msg.obj;
                    if(userLoginBean!=null && userLoginBean.getCode() == 1){
                        Contact.setUserLoginBean(userLoginBean);
                        SharedUtils.setUserLogin(WebH5PayActivity.this, JSONObject.toJSONString(userLoginBean));
                    }
                    break;
                // From FileDownloader's connected callback: shows the dialog if it is hidden and
                // sets its maximum to the total byte count.
                case 5://下载
                    try {
                        if (downProgressDialog != null && !downProgressDialog.isShowing()) {
                            downProgressDialog.show();
                        }
                        downProgressDialog.setMax((int) msg.obj);
                    } catch (Exception e) {

                    }
                    break;
                case 6:
                    try {
                        // From the progress callback; bytes done so far become the dialog's
                        // progress value.
                        downProgressDialog.setProgress((int) msg.obj);
                    } catch (Exception e) {

                    }
                    break;
                case 7:
                    // From the completed callback: hides the dialog, opens DownManagerActivity
                    // with the order title as fileName, and closes this screen.
                    try {
                        if (downProgressDialog != null && downProgressDialog.isShowing()) {
                            downProgressDialog.dismiss();
                        }
                        ToastUtils.show(WebH5PayActivity.this, "下载完成");
                        intent = new Intent(WebH5PayActivity.this, DownManagerActivity.class);
                        if (goodsOrder != null)
                            intent.putExtra("fileName", goodsOrder.getTitle());
                        Jump(intent);
                        finish();
                    } catch (Exception e) {

                    }
                    break;
                case 8:
                    userWxQrcodeBean = (UserWxQrcodeBean) msg.obj;
                    // The follow dialog's image is set only on code 1 with a non-empty URL;
                    // otherwise the dialog keeps its earlier image.
                    if(userWxQrcodeBean!=null && userWxQrcodeBean.getCode() == 1) {
                        if(!StringUtils.isEmpty(userWxQrcodeBean.getData().getUrl())){
                            followDialog.setImageUrl(userWxQrcodeBean.getData().getUrl());
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void sendDownId(long id) {
        downid = id;
        handler.sendEmptyMessage(2);
    }

    @Override
    public void sendDownStatus(boolean status) {
        if (status) {
            if (downProgressDialog != null && !downProgressDialog.isShowing()) {
                downProgressDialog.show();
            }
        } else {
            if (downProgressDialog != null && downProgressDialog.isShowing()) {
                downProgressDialog.dismiss();
            }
            ToastUtils.show(WebH5PayActivity.this, "下载完成");
            intent = new Intent(WebH5PayActivity.this, DownManagerActivity.class);
            if (goodsOrder != null)
                intent.putExtra("fileName", goodsOrder.getTitle());
            Jump(intent);
            finish();
        }
    }

    /**
     * Canonical paths resolve ".." and links before the compare. A separator is added to the base,
     * so a sibling such as DocStoreX does not pass as inside DocStore. Any IOException counts as
     * outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void goDownFile(String downAddr) {
        // Files go into the DocStore folder under external storage, named after the order title.
        File downDir = new File(Environment.getExternalStorageDirectory() + "/DocStore/");
        // The suffix comes from the address's last path segment, without its query; none if it has no dot.
        String last = Uri.parse(downAddr).getLastPathSegment();
        // For example, a last segment of report.xlsx adds ".xlsx", while a segment with no dot
        // adds nothing.
        File downFile = new File(downDir, goodsOrder.getTitle()+"(www.filesite.example)" +
                (last == null || last.lastIndexOf(".") < 0 ? "" : last.substring(last.lastIndexOf("."))));
        // A title containing separators or ".." can resolve outside downDir; such a name is
        // refused with the error toast and no download starts.
        if (!isInsideDir(downDir, downFile)) {
            ToastUtils.show(WebH5PayActivity.this, "下载错误，请重试");
            return;
        }
        // Channel-2 download. Each listener event is turned into a handler code, so the dialog
        // updates happen in handler: connected posts 5, progress posts 6, completed posts 7.
        FileDownloader.getImpl().create(downAddr)
                .setPath(downFile.getPath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task,
                                             String etag, boolean isContinue, int soFarBytes,
                                             int totalBytes) {
                        msg = new Message();
                        msg.what = 5;
                        msg.obj = totalBytes;
                        handler.sendMessage(msg);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes,
                                            int totalBytes) {
                        msg = new Message();
                        msg.what = 6;
                        msg.obj = soFarBytes;
                        handler.sendMessage(msg);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task,
                                         final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        Log.e("down=>","retry");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        handler.sendEmptyMessage(7);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes,
                                          int totalBytes) {
                        Log.e("down=>","paused");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Hides the progress dialog and shows a retry toast. No new download
                        // starts, so the user has to pay-success again to retry.
                        Log.e("down=>","error");
                        if (downProgressDialog != null && downProgressDialog.isShowing()) {
                            downProgressDialog.dismiss();
                        }
                        ToastUtils.show(WebH5PayActivity.this, "下载错误，请重试");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e("down=>","warn");
                    }
                }).start();
    }

    @Override
    public void onSumbit() {
        Call<UserLoginBean> call = apiAskService.userInfo(Contact.getBaseBean().getData().getAppKey());
        sendParams(call,1);
    }

    /*动态申请权限*/
    @Override
    public void goEmpower() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // map to permissions, because we can request multi-permission at once
            if(!(grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                ToastUtils.show(WebH5PayActivity.this, "授权失败");
            } else {
                getDownAdr();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onHeaderRight() {
        followDialog.setCloseVisible(View.VISIBLE);
        followDialog.setFollowVisible(View.GONE);
        followDialog.show();
    }
}
