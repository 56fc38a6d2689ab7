/*
 * Resets a password in two steps: send a verification code to a phone number, then submit phone,
 * code and new password. Both replies come to onSuccess, which tells them apart by body type and
 * posts them to one handler: CodeBean as what 1, CommonBean as what 3. A successful code reply
 * disables the send button and starts a countdown driven by delayed what 2 messages on the same
 * handler. onDestroy clears pending messages so the countdown stops with the screen.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CodeBean;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.ClearEditText;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity {

    private ClearEditText etPhone;
    private Button btnSend;
    private ClearEditText etCode;
    private ClearEditText etPwd;
    private Button btnOk;

    private Message msg;

    private CodeBean codeBean;

    private CommonBean commonBean;

    /**
     * Seconds left on the resend countdown; reset to 60 when it runs out, so the next successful
     * send starts from the full count.
     */
    private int second = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    codeBean = (CodeBean) msg.obj;
                    if (codeBean != null) {
                        ToastUtils.show(ForgetActivity.this, codeBean.getMsg());
                        if (codeBean.getCode() == 1) {
                            btnSend.setEnabled(false);
                            // Removing pending what 2 messages first keeps a single countdown
                            // chain running, even if a second successful reply arrives.
                            removeMessages(2);
                            sendEmptyMessage(2);
                        }
                    }
                    break;

                case 2:
                    // 验证码倒计时
                    if (second > 0) {
                        btnSend.setText(second + "s");
                        second--;
                        sendEmptyMessageDelayed(2, 1000);
                    } else {
                        second = 60;
                        btnSend.setText("发送验证码");
                        btnSend.setEnabled(true);
                    }
                    break;

                case 3:
                    // A code of 1 means the reset succeeded and the screen closes; otherwise only
                    // the server message is shown.
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(ForgetActivity.this, commonBean.getMsg());
                        if (commonBean.getCode() == 1) {
                            finish();
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // A code is requested only for a non-empty phone that passes Contact.isMobileNO.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.show(this, "请输入手机号");
                } else if (!Contact.isMobileNO(etPhone.getText().toString())) {
                    ToastUtils.show(this, "手机号格式错误");
                } else {
                    Call<CodeBean> call = apiAskService.userSendCode(Contact.getBaseBean().getData().getAppKey(), etPhone.getText().toString());
                    sendParams(call, 1);
                }
                break;
            case R.id.btnOk:
                // Checks run in the order phone, code, password, then phone format, so only the
                // first problem found is reported.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.show(this, "请输入手机号");
                } else if (StringUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.show(this, "请输入验证码");
                } else if (StringUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtils.show(this, "请输入密码");
                } else if (!Contact.isMobileNO(etPhone.getText().toString())) {
                    ToastUtils.show(this, "手机号格式错误");
                } else {
                    params = new HashMap<>();
                    params.put("phone", etPhone.getText().toString());
                    params.put("code", etCode.getText().toString());
                    params.put("pwd", etPwd.getText().toString());
                    Call<CommonBean> call = apiAskService.userForget(Contact.getBaseBean().getData().getAppKey(), params);
                    sendParams(call, 1);
                }
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_forget);
    }

    @Override
    public void initViews() {
        etPhone = (ClearEditText) findViewById(R.id.etPhone);
        btnSend = (Button) findViewById(R.id.btnSend);
        etCode = (ClearEditText) findViewById(R.id.etCode);
        etPwd = (ClearEditText) findViewById(R.id.etPwd);
        btnOk = (Button) findViewById(R.id.btnOk);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("忘记密码");
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        btnSend.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        // A body that is neither bean type leaves what at 0, which handleMessage ignores.
        msg = new Message();
        if (response.body() instanceof CodeBean) {
            msg.what = 1;
        } else if (response.body() instanceof CommonBean) {
            msg.what = 3;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭后停止倒计时
        handler.removeCallbacksAndMessages(null);
    }
}
