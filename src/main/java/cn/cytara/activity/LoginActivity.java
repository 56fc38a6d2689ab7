/*
 * Signs the user in with a phone number and password, then saves the login result for later
 * screens. onClick validates the inputs and sends the request through the inherited sendParams.
 * onSuccess receives the response body, wraps it in a Message and hands it to handler. handler
 * shows the server's message and, when the code is 1, stores the login bean, token and phone, then
 * closes the screen. The view fields are filled in initViews and used by setListener and onClick.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.UserLoginBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.lib.view.ClearEditText;

import com.alibaba.fastjson.JSONObject;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {
    private ClearEditText etPhone;
    private ClearEditText etPwd;
    private Button btnLogin;
    private Button btnRegister;
    private TextView tvForget;

    /**
     * Reused slot for the Message built in onSuccess; each response gets a fresh Message object.
     */
    private Message msg;
    private UserLoginBean userLoginBean;

    /**
     * Created without a Looper argument, so the Handler is tied to the thread that builds the
     * activity, the main thread. That lets handleMessage show toasts and call finish.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the raw response body and may be null, hence the null check
                    // before any use.
                    userLoginBean = (UserLoginBean) msg.obj;
                    if (userLoginBean != null) {
                        ToastUtils.show(LoginActivity.this, userLoginBean.getMsg());
                        // Only code 1 counts as success; any other code shows the server message
                        // and leaves the user on this screen to retry.
                        if (userLoginBean.getCode() == 1) {
                            // The bean is kept twice: persisted as fastjson text in preferences,
                            // and held in memory through Contact.
                            SharedUtils.setUserLogin(LoginActivity.this, JSONObject.toJSONString(userLoginBean));
                            Contact.setUserLoginBean(userLoginBean);
                            SharedUtils.setToken(LoginActivity.this, userLoginBean.getData().getToken());
                            // Saves the typed phone so setDatas can prefill it the next time this
                            // screen opens.
                            SharedUtils.setPhone(LoginActivity.this, etPhone.getText().toString());
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Checks run in order: empty phone, then empty password, then phone format. The
                // first failure shows a toast and returns without sending anything.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtils.show(this, "请输入密码");
                    return;
                }
                if(!Contact.isMobileNO(etPhone.getText().toString())){
                    ToastUtils.show(this, "手机号格式错误");
                    return;
                }
                params = new HashMap<>();
                params.put("phone", etPhone.getText().toString());
                params.put("pwd", etPwd.getText().toString());
                // clientId is added only when Contact holds a non-empty value, so the request may
                // carry two or three fields.
                if(!StringUtils.isEmpty(Contact.clientId)){
                    params.put("clientId", Contact.clientId);
                }
                // The app key is read from Contact's base bean, so that data must already be
                // loaded before the user can log in.
                Call<UserLoginBean> call = apiAskService.userLogin(Contact.getBaseBean().getData().getAppKey(), params);
                sendParams(call, 1);
                break;
            case R.id.btnRegister:
                Jump(RegisterActivity.class);
                break;
            case R.id.tvForget:
                Jump(ForgetActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        etPhone = (ClearEditText) findViewById(R.id.etPhone);
        etPwd = (ClearEditText) findViewById(R.id.etPwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvForget = (TextView) findViewById(R.id.tvForget);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("用户登录");
    }

    @Override
    public void setDatas() {
        // Prefills the phone field from the value stored after the last successful login.
        if(!StringUtils.isEmpty(SharedUtils.getPhone(this))){
            etPhone.setText(SharedUtils.getPhone(this));
        }
    }

    @Override
    public void setListener() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Dispatch is by body type, not by the loading tag. A body of any other type leaves what
        // at 0, and handler ignores it.
        if (response.body() instanceof UserLoginBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
