/*
 * Full-screen launch screen that fires three requests: base config, token login and a startApp
 * query to a separate server. onSuccess maps each response body to a message code on the handler.
 * Code 1 stores the base config and code 3 stores the login result. Code 4 stores the startApp
 * answer and posts code 2 one second later, which picks the home screen and finishes. The splash
 * flag keeps that jump to a single time.
 */
package cn.cytara.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.BaseBean;
import cn.cytara.lib.bean.StartAppBean;
import cn.cytara.lib.bean.UserLoginBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;

import com.alibaba.fastjson.JSONObject;
import com.longtu.base.util.StringUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends BaseActivity {
    private UserLoginBean userLoginBean;
    private Message msg;

    public ApiAskService serviceAskService;
    private Retrofit retrofit;

    private StartAppBean startAppBean;

    /**
     * True until the first code-2 message is handled; any later code-2 message does nothing.
     */
    private boolean splash = true;
    // 主handler
    private Handler handler = new Handler() {
        // Codes: 1 is the base config, 2 is navigation, 3 is the login result and 4 is the
        // startApp result. All of them run on the main thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Contact.setBaseBean((BaseBean) msg.obj);
                    break;
                case 2:
                    if (splash) {
                        // NewHomeActivity is chosen only when the startApp body exists with
                        // stateCode 0, has data and has online 0; any other result, including a
                        // null body, leads to HomeActivity.
                        if (startAppBean != null && startAppBean.getStateCode() == 0 && startAppBean.getData() != null && startAppBean.getData().getOnline() == 0) {
                            Jump(NewHomeActivity.class);
                        } else {
                            Jump(HomeActivity.class);
                        }

                        // Pending navigation messages are removed and the flag is cleared before
                        // finishing, so the jump cannot repeat.
                        handler.removeMessages(2);
                        splash = false;
                        finish();
                    }
                    break;
                //登录
                case 3:
                    userLoginBean = (UserLoginBean) msg.obj;
                    // Code 1 means the login worked: the bean is saved as JSON and set in Contact.
                    // Any other code clears the stored login.
                    if (userLoginBean.getCode() == 1) {
                        SharedUtils.setUserLogin(SplashActivity.this, JSONObject.toJSONString(userLoginBean));
                        Contact.setUserLoginBean(userLoginBean);
                    } else {
                        SharedUtils.setUserLogin(SplashActivity.this, null);
                    }

                    break;
                case 4:
                    startAppBean = (StartAppBean) msg.obj;
                    // In the code here, navigation is posted only from this case, 1000 ms after
                    // the startApp response; it does not wait for the base or login responses.
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        // The full-screen flag is set before the layout is inflated.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
        Call<BaseBean> call = apiAskService.base();
        sendParams(call, 0);

        params = new HashMap<>();
        PackageManager manager = getPackageManager();
        try {
            // If the package lookup fails, appVer is left out of the login params.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            params.put("appVer", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The app name from the library resources is sent with "QQ" appended.
        params.put("appName", getResources().getString(cn.cytara.lib.R.string.app_name) + "QQ");
        params.put("mobileVer", android.os.Build.VERSION.RELEASE);
        params.put("mobileInfo", "SDK" + android.os.Build.VERSION.SDK);
        params.put("mobileModel", android.os.Build.MODEL);
        params.put("type", "1");
        // A stored token is sent only when it is non-empty; otherwise the request goes out without
        // a "token" key.
        if (!StringUtils.isEmpty(SharedUtils.getToken(this))) {
            params.put("token", SharedUtils.getToken(this));
        }
        Call<UserLoginBean> callLogin = apiAskService.userToToken(params);
        sendParams(callLogin, 0);
    }

    @Override
    public void setDatas() {
        // A stored fix value below 0 is reset to 0.
        if (SharedUtils.getFix(this) < 0) {
            SharedUtils.setFix(this, 0);
        }

        // A separate Retrofit instance with its own base URL and a Gson converter; it reuses the
        // inherited client.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.startapp.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        serviceAskService = retrofit.create(ApiAskService.class);
        Call<StartAppBean> call = serviceAskService.startApp("qq.mobile.excel");
        sendParams(call, 0);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any code-2 message still waiting, so the handler does not jump after the
        // activity is destroyed.
        handler.removeMessages(2);
    }

    @Override
    public void onHeaderRight() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // The body type picks the code; a body of any other type keeps Message.what at 0 and falls
        // into the handler's default case.
        if (response.body() instanceof BaseBean) {
            msg.what = 1;
        } else if (response.body() instanceof UserLoginBean) {
            msg.what = 3;
        } else if (response.body() instanceof StartAppBean) {
            msg.what = 4;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onBack() {

    }
}
