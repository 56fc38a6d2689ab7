/*
 * Changes the signed-in user's password, then forces a fresh login. onClick checks that both
 * fields are filled in and sends the old and new passwords through sendParams. onSuccess forwards
 * the response body to handler as message 1. On code 1, handler erases the stored login in memory
 * and in preferences, opens LoginActivity and finishes this screen. On any other code the server
 * message is shown and the screen stays open.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.zallevan.mobile.excel.R;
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

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {

    private ClearEditText etOldPwd;
    private ClearEditText etNewPwd;
    private Button btnAlter;

    private CommonBean commonBean;
    /**
     * Holds the most recent Message built in onSuccess; each response gets a new one.
     */
    private Message msg;


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The body may be null, which the following check guards against.
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(ModifyPwdActivity.this, commonBean.getMsg());
                        if (commonBean.getCode() == 1) {
                            // Clears both copies of the login so that no screen still sees the old
                            // session. The saved phone is left alone, so LoginActivity can prefill
                            // it.
                            Contact.setUserLoginBean(null);
                            SharedUtils.setUserLogin(ModifyPwdActivity.this, null);
                            // intent is an inherited field, reassigned here before the jump.
                            intent = new Intent(ModifyPwdActivity.this, LoginActivity.class);
                            Jump(intent);
                            // Finishing removes this screen, so pressing back from the login
                            // screen does not return to a password form for a session that has
                            // ended.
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
            case R.id.btnAlter:
                // The old password is checked first, then the new one. Each failure shows its own
                // toast and returns without sending a request.
                if (StringUtils.isEmpty(etOldPwd.getText().toString())) {
                    ToastUtils.show(this, "请输入原密码");
                    return;
                }

                if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
                    ToastUtils.show(this, "请输入新密码");
                    return;
                }

                params = new HashMap<>();
                params.put("oldPwd", etOldPwd.getText().toString());
                params.put("newPwd", etNewPwd.getText().toString());
                // Uses the same app key source as login, Contact's base bean.
                Call<CommonBean> call = apiAskService.userModifyPwd(Contact.getBaseBean().getData().getAppKey(), params);
                sendParams(call, 1);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modify_pwd);
    }

    @Override
    public void initViews() {
        etOldPwd = (ClearEditText) findViewById(R.id.etOldPwd);
        etNewPwd = (ClearEditText) findViewById(R.id.etNewPwd);
        btnAlter = (Button) findViewById(R.id.btnAlter);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("修改密码");
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        btnAlter.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Only a CommonBean body sets what to 1. Any other body type falls to the handler's
        // default branch and is dropped.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
