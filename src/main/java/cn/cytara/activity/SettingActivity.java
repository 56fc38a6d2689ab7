/*
 * Settings screen whose rows open the personal info, change password and feedback screens and the
 * user agreement page, and whose logout button signs the user out. ResumeDatas closes the screen
 * once no user is logged in, so it cannot stay open after a logout.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;

import retrofit2.Call;

public class SettingActivity extends BaseActivity {
    private RelativeLayout rlInfo, rlPwd, rlFeedback, rlAgreement;
    private TextView tvLogin;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlInfo:
                Jump(PersonalActivity.class);
                break;
            case R.id.rlPwd:
                Jump(ModifyPwdActivity.class);
                break;
            case R.id.rlFeedback:
                Jump(FeedbackActivity.class);
                break;
            case R.id.rlAgreement:
                intent = new Intent(this, WebH5Activity.class);
                // The agreement is a web page shown in the shared WebH5Activity.
                intent.putExtra("url", "http://www.app-site.example/agreement.html");
                Jump(intent);
                break;
            case R.id.tvLogin:
                // The sign-out request carries the app key from the base config. The local token,
                // the in-memory login bean and the stored login are all cleared at once, without
                // waiting for the response, and then the screen jumps to LoginActivity and
                // finishes.
                Call<CommonBean> call = apiAskService.userSignOut(Contact.getBaseBean().getData().getAppKey());
                sendParams(call, 0);
                SharedUtils.setToken(this, null);
                Contact.setUserLoginBean(null);
                SharedUtils.setUserLogin(this, null);
                Jump(LoginActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initViews() {
        rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
        rlPwd = (RelativeLayout) findViewById(R.id.rlPwd);
        rlFeedback = (RelativeLayout) findViewById(R.id.rlFeedback);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        rlAgreement = (RelativeLayout) findViewById(R.id.rlAgreement);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle(getResources().getString(R.string.setting));
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        rlInfo.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        rlAgreement.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
        // Runs on every resume, so returning here after the login was cleared elsewhere closes the
        // screen.
        if (Contact.getUserLoginBean(this) == null) {
            finish();
        }
    }
}
