/*
 * Collects a new account's name, password, email and phone, checks them, and posts them as a
 * registration request. onClick runs the checks in order. Only when all of them pass does it fill
 * the inherited params map and send it with tag 1. onSuccess posts the CommonBean reply to the
 * handler, which shows the server message and, on code 1, stores the submitted phone and closes
 * the screen. Tapping the agreement text opens a page in WebH5Activity.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.lib.view.ClearEditText;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    private ClearEditText etName, etPwd, etEmail, etPhone;
    private Button btnRegister;
    private TextView tvAgreement;
    /**
     * Rendered through Html.fromHtml in setDatas so that the first word is coloured.
     */
    private String agreeHtml = "<font color='#ff9933'>同意</font>《示例网服务使用协议》";
    private CommonBean commonBean;
    private Message msg;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what=1 is acted on; onSuccess sets it only for CommonBean bodies.
            switch (msg.what) {
                case 1:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(RegisterActivity.this, commonBean.getMsg());
                        // Any other code keeps the screen open, so the user can change the input
                        // after reading the server message.
                        if (commonBean.getCode() == 1) {
                            // Saves the phone that was sent, not the field as it is when the reply
                            // arrives.
                            SharedUtils.setPhone(RegisterActivity.this,(String) params.get("phone"));
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                // Empty checks run before format checks, and the chain stops at the first failure,
                // so only one toast shows: for example, an empty name together with a bad email
                // reports only the missing name.
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请输入用户名");
                } else if (StringUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请输入密码");
                } else if (StringUtils.isEmpty(etEmail.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请输入邮箱");
                } else if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.show(RegisterActivity.this, "请输入手机号");
                } else if (!Contact.isEmailNO(etEmail.getText().toString())){
                    ToastUtils.show(RegisterActivity.this, "邮箱格式错误");
                } else if (!Contact.isMobileNO(etPhone.getText().toString())){
                    ToastUtils.show(RegisterActivity.this, "手机号格式错误");
                }else {
                    // A new map is built for each submit; the handler later reads the phone from
                    // this same field, so it must not be replaced before the reply arrives.
                    params = new HashMap<String, String>();
                    params.put("name", etName.getText().toString());
                    params.put("pwd", etPwd.getText().toString());
                    params.put("email", etEmail.getText().toString());
                    params.put("phone", etPhone.getText().toString());
                    // The source value is the library's app_name string with QQ appended.
                    params.put("source", getResources().getString(cn.cytara.lib.R.string.app_name) + "QQ");
                    // Tag 1 marks this request for the shared sendParams/onSuccess path.
                    Call<CommonBean> call = apiAskService.userRegister(Contact.getBaseBean().getData().getAppKey(), params);
                    sendParams(call, 1);
                }
                break;
            case R.id.tvAgreement:
                intent=new Intent(RegisterActivity.this, WebH5Activity.class);
                intent.putExtra("url","http://www.app-provider.example/agreement.html");
                Jump(intent);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        etName = (ClearEditText) findViewById(R.id.etName);
        etPwd = (ClearEditText) findViewById(R.id.etPwd);
        etEmail = (ClearEditText) findViewById(R.id.etEmail);
        etPhone = (ClearEditText) findViewById(R.id.etPhone);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvAgreement= (TextView) findViewById(R.id.tvAgreement);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("用户注册");
    }

    @Override
    public void setDatas() {
        tvAgreement.setText(Html.fromHtml(agreeHtml));
    }

    @Override
    public void setListener() {
        btnRegister.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        // Bodies other than CommonBean keep what at 0 and are ignored by the handler.
        msg = new Message();
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
