/*
 * Lets the logged-in user view and edit their profile. It fills the text views from the cached
 * login bean. Each field is changed through another activity, the date dialog, or a camera or
 * gallery image that is cropped and uploaded to Qiniu. The header's right button posts the
 * non-empty fields to the server. Network answers reach onSuccess and are passed as messages to
 * handler: what 1 stores the upload token fetched in initDatas, and what 2 carries the update
 * result, which on success copies the fields into the cache and finishes. The avatar path runs
 * through the permission check, the popup, camera or gallery, cropPicture, SET_PHOTO, the upload
 * and then onComplete. alterbool records edits so that onBack can ask before leaving.
 */
package cn.cytara.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.activity.EditActivity;
import cn.cytara.lib.activity.SelectActivity;
import cn.cytara.lib.activity.SelectAdrActivity;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.QiniuUserTokenBean;
import cn.cytara.lib.dialog.PermissionDialog;
import cn.cytara.lib.dialog.QuitDialog;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.QiniuUpload;
import cn.cytara.lib.view.DateTimePickDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseActivity implements PermissionDialog.PermissionListener, QuitDialog.QuitListener {
    private RelativeLayout rlAvatar, rlUserName, rlUserSex, rlUserBrith, rlUserAdr,rlUserEmail;
    private SimpleDraweeView ivAvatar;
    private TextView tvPhone, tvUserName, tvUserSex, tvUserAdr, tvUserBrith,tvUserEmail;
    private Button btnCam, btnCh, btnCancel;
    /**
     * avatar holds the uploaded image URL set in onComplete. camePath is the camera's output file,
     * and fileAvatar is the crop output that gets uploaded under SET_PHOTO.
     */
    private String avatar, camePath, fileAvatar;
    /**
     * Value 0 serves two purposes: it is the permission request code, and it is the loading id
     * passed with the token call in initDatas.
     */
    private static final int REQUEST_PERMISSION = 0;
    private static final int REQUEST_C_IMAGE = 1001;// 从摄像头获取
    private static final int REQUEST_CODE_PICK_IMAGE = 1000;// 从相册中获取
    private static final int SET_PHOTO = 1003;// 返回的结果
    /**
     * SELECTSEX, EDITNAME and EDITEMAIL go to the in-app screens as both request code and "code"
     * extra. onActivityResult accepts a result only when the result code equals the request code.
     */
    private static final int SELECTSEX=1004;
    private static final int EDITNAME=1005;
    private static final int EDITEMAIL=1006;
    private PopupWindow choosePhotoWindow;
    /**
     * Index chosen in listSexs, as returned by SelectActivity.
     */
    private int pos;
    private List<String> listSexs;
    private DateTimePickDialog dateTimePickDialog;
    private String area, city;
    /**
     * Parsed forms of the area and city JSON strings returned by the address picker. They are
     * reset before each parse.
     */
    private JSONObject areajsonObject, cityjsonObject;
    private PackageManager pkgManager;
    private CommonBean commonBean;
    private Message msg;
    /**
     * Set true when a returned value differs from the cached profile or a new avatar finishes
     * uploading. onBack reads it to decide whether to confirm leaving.
     */
    private boolean alterbool=false;
    private QuitDialog quitDialog;
    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on that thread's looper. onSuccess posts every response body here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Kept for the SET_PHOTO branch. Until it arrives, a finished crop is not
                    // uploaded.
                    qiniuUserTokenBean = (QiniuUserTokenBean) msg.obj;
                    break;
                case 2:
                    commonBean=(CommonBean)msg.obj;
                    if(commonBean!=null) {
                        ToastUtils.show(PersonalActivity.this,commonBean.getMsg());
                        // Code 1 counts as a successful update. Only then is the cache rewritten
                        // and the screen closed, while the server's message is shown either way.
                        if(commonBean.getCode()==1) {
                            //设置登录信息
                            setUserLogin();
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Mirrors onHeaderRight: only non-empty shown values overwrite the cached login data, and an
     * empty view leaves the cached value as it was. The sex label goes through the same mapping,
     * so the cache matches what was sent.
     */
    private void setUserLogin(){
        if(!StringUtils.isEmpty(avatar)){
            Contact.getUserLoginBean(PersonalActivity.this).getData().setAvatar(avatar);
        }
        if(!StringUtils.isEmpty(tvUserEmail.getText().toString())){
            Contact.getUserLoginBean(PersonalActivity.this).getData().setEmail(tvUserEmail.getText().toString());
        }
        if(!StringUtils.isEmpty(tvUserName.getText().toString())){
            Contact.getUserLoginBean(PersonalActivity.this).getData().setName(tvUserName.getText().toString());
        }
        if(!StringUtils.isEmpty(tvUserSex.getText().toString())){
            // Any non-empty label other than "男" is stored as "F".
            if(tvUserSex.getText().toString().equals("男")){
                Contact.getUserLoginBean(PersonalActivity.this).getData().setSex("M");
            }else{
                Contact.getUserLoginBean(PersonalActivity.this).getData().setSex("F");
            }
        }
        if(!StringUtils.isEmpty(tvUserBrith.getText().toString())) {
            Contact.getUserLoginBean(PersonalActivity.this).getData().setBrith(tvUserBrith.getText().toString());
        }
        if(!StringUtils.isEmpty(tvUserAdr.getText().toString())){
            Contact.getUserLoginBean(PersonalActivity.this).getData().setAddress(tvUserAdr.getText().toString());
        }
    }
    

    /**
     * One listener serves the profile rows and the three popup buttons, dispatching on view id.
     */
    @Override
    public void onClick(View v) {
        boolean sdCardWritePermission;
        boolean sdCardReadPermission;
        switch (v.getId()) {
            case R.id.rlAvatar:
                // On Android M and later, if either storage permission is missing the permission
                // dialog is shown instead of the popup. Below M the popup opens directly.
                sdCardWritePermission = pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                sdCardReadPermission = pkgManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((!sdCardWritePermission) || (!sdCardReadPermission))) {
                    requestPermission();
                } else {
                    if (choosePhotoWindow != null) {
                        choosePhotoWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.btnCancel:
                if (choosePhotoWindow != null) {
                    choosePhotoWindow.dismiss();
                }
                break;
            case R.id.btnCam:
                // Fixed path, so each capture overwrites the previous full-size photo.
                camePath = Environment.getExternalStorageDirectory() + "/cytara/avatarbig.png";
                File file = new File(camePath);
                // Creates the folder so the camera app has somewhere to write the file named in
                // EXTRA_OUTPUT.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Intent imageCaptureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(file));
                // With no camera app the exception is swallowed. The popup is still dismissed and
                // nothing else happens.
                try {
                    startActivityForResult(imageCaptureIntent,
                            REQUEST_C_IMAGE);
                } catch (ActivityNotFoundException e) {

                }
                if (choosePhotoWindow != null) {
                    choosePhotoWindow.dismiss();
                }
                break;
            case R.id.btnCh:
                // The gallery returns a content Uri, which onActivityResult turns into a file path
                // before cropping.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                if (choosePhotoWindow != null) {
                    choosePhotoWindow.dismiss();
                }

                break;
            case R.id.rlUserName:
                intent=new Intent(PersonalActivity.this, EditActivity.class);
                intent.putExtra("title", "请输入名称");
                // Passes the current text so editing starts from it. The code extra is the value
                // the result must come back with.
                intent.putExtra("content",tvUserName.getText().toString());
                intent.putExtra("code",EDITNAME);
                Jump(intent,EDITNAME);
                break;
            case R.id.rlUserEmail:
                intent=new Intent(PersonalActivity.this, EditActivity.class);
                intent.putExtra("title", "请输入邮箱");
                intent.putExtra("content",tvUserEmail.getText().toString());
                intent.putExtra("code",EDITEMAIL);
                Jump(intent,EDITEMAIL);
                break;
            case R.id.rlUserSex:
                intent = new Intent(PersonalActivity.this, SelectActivity.class);
                intent.putExtra("title", "选择性别");
                intent.putExtra("code",SELECTSEX);
                // The cast holds because initDatas creates listSexs as an ArrayList.
                intent.putStringArrayListExtra("selects", (ArrayList<String>) listSexs);
                Jump(intent,SELECTSEX);
                break;
            case R.id.rlUserBrith:
                // Seeds the dialog with the shown birthday, or "1990-1-1" when it is empty. The
                // time part is hidden, and the dialog is handed tvUserBrith to fill in, so no
                // result comes back through onActivityResult.
                if (!StringUtils.isEmpty(tvUserBrith.getText().toString())) {
                    dateTimePickDialog = new DateTimePickDialog(this, tvUserBrith.getText().toString());
                } else {
                    dateTimePickDialog = new DateTimePickDialog(this, "1990-1-1");
                }
                dateTimePickDialog.setTimePicker(View.GONE);
                dateTimePickDialog.dateTimePicKDialog(tvUserBrith);
                break;
            case R.id.rlUserAdr:
                // The picker answers with "area" and "city" extras holding JSON text, and the
                // result code is checked against SELECTADR.
                this.intent = new Intent(PersonalActivity.this, SelectAdrActivity.class);
                Jump(this.intent, SELECTADR);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_personal);
    }

    @Override
    public void initViews() {
        // Binds the rows and their value views from activity_personal.
        rlAvatar = (RelativeLayout) findViewById(R.id.rlAvatar);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        rlUserName = (RelativeLayout) findViewById(R.id.rlUserName);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        rlUserSex = (RelativeLayout) findViewById(R.id.rlUserSex);
        tvUserSex = (TextView) findViewById(R.id.tvUserSex);
        rlUserBrith = (RelativeLayout) findViewById(R.id.rlUserBrith);
        tvUserBrith = (TextView) findViewById(R.id.tvUserBrith);
        rlUserAdr = (RelativeLayout) findViewById(R.id.rlUserAdr);
        tvUserAdr = (TextView) findViewById(R.id.tvUserAdr);
        rlUserEmail=(RelativeLayout)findViewById(R.id.rlUserEmail);
        tvUserEmail=(TextView)findViewById(R.id.tvUserEmail);
        // Creates the popup and its buttons. setListener dereferences btnCam, btnCh and btnCancel,
        // so this must run before it.
        initChooseWindow();

    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("个人资料");
        includeHeader.setRight("保存");
        includeHeader.setRightVisible(View.VISIBLE);
        // Token request. sendParams sends it, and the QiniuUserTokenBean answer comes through
        // onSuccess as what 1.
        Call<QiniuUserTokenBean> call = apiAskService.qiniuUserToken(Contact.getBaseBean().getData().getAppKey());
        // pkgManager and permissionDialog must be set before the avatar row is tapped, because
        // onClick uses both.
        pkgManager = getPackageManager();
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setPermissionListener(this);
        permissionDialog.setTvContent("请先允许文件存储权限");
        quitDialog=new QuitDialog(PersonalActivity.this);
        quitDialog.setQuitListener(PersonalActivity.this);
        sendParams(call, REQUEST_PERMISSION);
        // List order defines the positions SelectActivity returns: 0 is "男" and 1 is "女".
        listSexs = new ArrayList<String>();
        listSexs.add("男");
        listSexs.add("女");
        // Without a cached login the views keep their layout defaults.
        if(Contact.getUserLoginBean(PersonalActivity.this)!=null){
            setUserInfo();
        }

    }

    /**
     * Each view is filled only when the cached value is non-empty. Sex "M" shows "男" and any other
     * non-empty code shows "女". The avatar string is parsed as a Uri for the drawee view.
     */
    private void setUserInfo() {
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getAvatar())){
            Uri uri =Uri.parse(Contact.getUserLoginBean(PersonalActivity.this).getData().getAvatar());
            ivAvatar.setImageURI(uri);
        }
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getPhone())) {
            tvPhone.setText(Contact.getUserLoginBean(PersonalActivity.this).getData().getPhone());
        }
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getName())){
            tvUserName.setText(Contact.getUserLoginBean(PersonalActivity.this).getData().getName());
        }
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getEmail())) {
            tvUserEmail.setText(Contact.getUserLoginBean(PersonalActivity.this).getData().getEmail());
        }
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getSex())) {
            if(Contact.getUserLoginBean(PersonalActivity.this).getData().getSex().equals("M")) {
                tvUserSex.setText("男");
            }else{
                tvUserSex.setText("女");
            }
        }
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getBrith())){
            tvUserBrith.setText(Contact.getUserLoginBean(PersonalActivity.this).getData().getBrith());
        }
        if(!StringUtils.isEmpty(Contact.getUserLoginBean(PersonalActivity.this).getData().getAddress())){
            tvUserAdr.setText(Contact.getUserLoginBean(PersonalActivity.this).getData().getAddress());
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        // Registers the same listener on the rows and the popup buttons. The popup buttons come
        // from initChooseWindow, not from the activity layout.
        rlUserBrith.setOnClickListener(this);
        rlUserAdr.setOnClickListener(this);
        rlAvatar.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCam.setOnClickListener(this);
        btnCh.setOnClickListener(this);
        rlUserSex.setOnClickListener(this);
        rlUserName.setOnClickListener(this);
        rlUserEmail.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTADR && resultCode == SELECTADR) {
            if (data != null) {
                // Cleared so a failed parse cannot leave an earlier pick's objects behind.
                cityjsonObject = null;
                areajsonObject = null;
                area = data.getStringExtra("area");
                city = data.getStringExtra("city");
                if (!StringUtils.isEmpty(area)) {
                    try {
                        areajsonObject = new JSONObject(area);
                        if (areajsonObject.has("name")) {
                            // The area name is shown first and the city name is appended with no
                            // separator. For area "A" and city "B" the text becomes "AB".
                            tvUserAdr.setText(areajsonObject.getString("name"));
                            if (!StringUtils.isEmpty(city)) {
                                cityjsonObject = new JSONObject(city);
                                if (cityjsonObject.has("name")) {
                                    tvUserAdr.append(cityjsonObject.getString("name"));
                                }
                            }
                        }
                        // The whole composed address text is compared with the cached address to
                        // decide whether it counts as an edit.
                        if(!tvUserAdr.getText().toString().equals(Contact.getUserLoginBean(PersonalActivity.this).getData().getAddress())){
                            alterbool=true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            if (data != null) {
                // Looks up the DATA column for the picked Uri to get a file path, because
                // cropPicture builds a file Uri from it.
                Uri photoUri = data.getData();
                String path = null;
                String[] proj = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(photoUri, proj,
                        null, null, null);
                // With no row the crop is skipped. The cursor is closed in both cases.
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                    cropPicture(path);
                }
                if (cursor != null) {
                    cursor.close();
                }

            }
        }else if(requestCode==SET_PHOTO&&resultCode==RESULT_OK){
            try {
                // Name = current millis + user id + "avatar.png". For millis 123 and id 42 this
                // gives "12342avatar.png".
                String filename = System.currentTimeMillis() + "" + Contact.getUserLoginBean(PersonalActivity.this).getData().getId()  + "avatar.png";
                // With no token yet, the cropped file is left unsent and no progress is shown.
                if (qiniuUserTokenBean != null && qiniuUserTokenBean.getUptoken() != null) {
                    show();
                    // Uploads fileAvatar, the crop output. The outcome is delivered through
                    // upCompletionHandler.
                    QiniuUpload.UploadImages(fileAvatar, filename,
                            qiniuUserTokenBean.getUptoken(), this,
                            upCompletionHandler);
                }
            } catch (Exception e) {
                // Any exception while starting the upload hides the progress and shows the failure
                // toast.
                disMiss();
                onFail();
            }
        }else if (requestCode == REQUEST_C_IMAGE && resultCode == RESULT_OK) {
            // The camera photo at camePath goes through the same crop step as a gallery image.
            cropPicture(camePath);
        }else if(requestCode==SELECTSEX&&resultCode==SELECTSEX){
            if(data!=null){
                // A missing extra defaults to position 0, which is "男".
                pos=data.getIntExtra("position",0);
                String sex="";
                if(listSexs.get(pos).equals("男")){
                    sex="M";
                }else{
                    sex="F";
                }
                tvUserSex.setText(listSexs.get(pos));
                // Compares the M/F code, not the label, with the cached sex.
                if(!sex.equals(Contact.getUserLoginBean(PersonalActivity.this).getData().getSex())){
                    alterbool=true;
                }
            }
        }else if(requestCode==EDITNAME&&resultCode==EDITNAME){
            if(data!=null){
                    // Shows the returned text, even if empty, then marks an edit when it differs
                    // from the cached name.
                    tvUserName.setText(data.getStringExtra("content"));
                if(!tvUserName.getText().toString().equals(Contact.getUserLoginBean(PersonalActivity.this).getData().getName())){
                    alterbool=true;
                }
            }
        }else if(requestCode==EDITEMAIL&&resultCode==EDITEMAIL){
            if(data!=null){
                tvUserEmail.setText(data.getStringExtra("content"));
                // Same rule as the name: any difference from the cached email sets alterbool.
                if(!tvUserEmail.getText().toString().equals(Contact.getUserLoginBean(this).getData().getEmail())){
                    alterbool=true;
                }
            }
        }

    }

    /**
     * Sends the source file to the system crop action with a 1:1 aspect and a 300 by 300 output,
     * written to fileAvatar. The result returns under SET_PHOTO, which uploads that file.
     */
    public void cropPicture(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Fixed output path, overwritten by every crop.
        fileAvatar = Environment.getExternalStorageDirectory() + "/cytara/avatar.png";
        File avatarFile = new File(fileAvatar);
        if (!avatarFile.getParentFile().exists()) {
            avatarFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri imageUri = Uri.fromFile(file);
        Uri imageOutUri=Uri.fromFile(new File(fileAvatar));
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出X方向的像素
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageOutUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, SET_PHOTO);
    }

    private void initChooseWindow() {
        // The popup fills the screen.
        View moreView = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
        choosePhotoWindow = new PopupWindow(moreView);
        choosePhotoWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        choosePhotoWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Makes the popup focusable so it takes input focus while shown.
        choosePhotoWindow.setFocusable(true);
        // A touch that reaches the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        moreView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                choosePhotoWindow.dismiss();
                return false;
            }
        });
        // These buttons live in the popup layout, so they are looked up on moreView.
        btnCam = (Button) moreView.findViewById(R.id.btnCam);
        btnCh = (Button) moreView.findViewById(R.id.btnCh);
        btnCancel = (Button) moreView.findViewById(R.id.btnCancel);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        if (response.body() instanceof QiniuUserTokenBean) {
            msg.what = 1;
        } else if (response.body() instanceof CommonBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(String imageurl) {
        // The URL is kept for onHeaderRight and setUserLogin, and it marks the profile as changed.
        avatar = imageurl;
        Uri uri=Uri.parse(avatar);
        ivAvatar.setImageURI(uri);
        alterbool=true;
    }

    @Override
    public void onFail() {
        // Shown for upload failures, including the exception path in onActivityResult.
        ToastUtils.show(this, "头像上传失败，请重新上传");
    }

    @Override
    public void onHeaderRight() {
        // Only non-empty fields are sent, so a field cannot be cleared from here. avatar is empty
        // unless an upload completed.
        params = new HashMap<String, String>();
        if(!StringUtils.isEmpty(avatar)){
            params.put("avatar",avatar);
        }
        if(!StringUtils.isEmpty(tvUserEmail.getText().toString())) {
            params.put("email", tvUserEmail.getText().toString());
        }
        if(!StringUtils.isEmpty(tvUserName.getText().toString())) {
            params.put("name", tvUserName.getText().toString());
        }
        if(!StringUtils.isEmpty(tvUserSex.getText().toString())){
            // Same label-to-code mapping as setUserLogin: "男" is "M" and anything else is "F".
            if(tvUserSex.getText().toString().equals("男")) {
                params.put("sex", "M");
            }else{
                params.put("sex","F");
            }
        }
        if(!StringUtils.isEmpty(tvUserBrith.getText().toString())){
            params.put("brith",tvUserBrith.getText().toString());
        }
        if(!StringUtils.isEmpty(tvUserAdr.getText().toString())) {
            params.put("address", tvUserAdr.getText().toString());
        }
        // The CommonBean answer comes back through onSuccess as what 2, which shows the message
        // and, on code 1, updates the cache and closes.
        Call<CommonBean> call=apiAskService.userUpdate(Contact.getBaseBean().getData().getAppKey(),params);
        sendParams(call, 1);
    }

    private PermissionDialog permissionDialog;
    private QiniuUserTokenBean qiniuUserTokenBean;

    private void requestPermission() {
        // Only shows the explanation dialog. The system request is made from goEmpower.
        permissionDialog.show();

    }

    @Override
    public void goEmpower() {
        // Asks for both storage permissions at once with the same code that
        // onRequestPermissionsResult switches on.
        ActivityCompat.requestPermissions(PersonalActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Both must be granted. On success nothing else happens, so the user taps the
                // avatar row again to open the popup.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtils.show(this, "授权失败");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBack() {
        // When any field differs from the cached profile or a new avatar was uploaded, leaving
        // asks for confirmation first. The date dialog writes the birthday straight into its text,
        // so the birthday is compared here.
        String brith = Contact.getUserLoginBean(this).getData().getBrith();
        // An empty cached birthday is compared as empty text, so an untouched empty birthday view
        // does not trigger the dialog.
        if(alterbool || !tvUserBrith.getText().toString().equals(StringUtils.isEmpty(brith) ? "" : brith)){
            quitDialog.show();
        }else {
            super.onBack();
        }
    }

    @Override
    public void onQuit() {
        // Called when the user confirms in QuitDialog. Leaves through the base back handling
        // without saving.
        super.onBack();
    }

}
