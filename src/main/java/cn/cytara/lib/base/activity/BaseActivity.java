/*
 * Abstract base for screens. onCreate builds an ApiAskService on an OkHttp client with a cookie
 * jar and short timeouts, then runs the InitListener steps in a fixed order. Subclasses send
 * requests through sendParams, which shows the progress indicator chosen by ifLoading and hands
 * the Call to RequestPresenter. The onSuccess and onFailure callbacks then hide the indicator
 * matching the same ifLoading value. Mode 1 uses the modal LoadingDialog, mode 2 the in-layout
 * LoadingView, and any other value shows nothing. Qiniu upload results arrive in
 * upCompletionHandler and are forwarded to onComplete or onFail.
 */
package cn.cytara.lib.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import cn.cytara.lib.R;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.cookie.CookieManger;
import cn.cytara.lib.http.ReceiveListener;
import cn.cytara.lib.http.RequestPresenter;
import cn.cytara.lib.listener.IncludeHeaderListener;
import cn.cytara.lib.listener.WifiListener;
import cn.cytara.lib.view.IncludeHeader;
import cn.cytara.lib.view.LoadingDialog;
import cn.cytara.lib.view.LoadingView;

import com.longtu.base.notice.InitListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * T is the bean type of every Call passed to sendParams, fixed once per activity subclass.
 */
public abstract class BaseActivity<T> extends FragmentActivity implements InitListener, View.OnClickListener, IncludeHeaderListener, ReceiveListener, WifiListener {
    public static final String QINIU_LOG_URL = "http://logs.vendor.example/";
    public static final String QINIU_URL = "http://media.vendor.example/";
    public static final int SELECTADR = 10006;
    /**
     * params and intent are public fields shared with subclasses; Jump(Class) overwrites intent on
     * every call.
     */
    public Map<String, String> params;
    public Intent intent;
    public ApiAskService apiAskService;
    public IncludeHeader includeHeader;
    private LoadingDialog loadingDialog;
    private LoadingView loadingView;
    private RequestPresenter requestPresenter;
    private Retrofit retrofit;
    /**
     * Writes each log line at error level under the tag RetrofitLog, but only once the level set
     * in onCreate is raised above NONE.
     */
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e("RetrofitLog", message);
                }
            });
    public OkHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPresenter = new RequestPresenter(this);
        // 请求参数含密码、appkey 和 cookie，不写入日志
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // A new client is built for each activity instance, with a 5-second connect timeout, a
        // 10-second read timeout and cookies handled by CookieManger.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieManger(this))
                .build();
        // The base URL ends with a slash, so relative paths such as user/info append to it;
        // Retrofit rejects a base URL without the trailing slash.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://service.vendor.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiAskService = retrofit.create(ApiAskService.class);
        // The dialog exists before any init step, so show() works from every hook. The header and
        // LoadingView lookups follow setContentView because findViewById needs the inflated
        // layout.
        loadingDialog = new LoadingDialog(this);
        setContentView();
        initHeader();
        initLoading();
        initViews();
        initDatas();
        setDatas();
        setListener();
    }

    /**
     * LoadingView is optional; a layout without R.id.loadingView leaves it null, and mode-2
     * requests then show no indicator.
     */
    private void initLoading() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setWifiListener(this);
        }
    }

    /**
     * Hides the right button by default, so a subclass that needs it must make it visible again
     * after this runs.
     */
    private void initHeader() {
        includeHeader = (IncludeHeader) findViewById(R.id.includeHeader);
        if (includeHeader != null) {
            includeHeader.setIncludeHeaderListener(this);
            includeHeader.setRightVisible(View.GONE);
        }
    }

    /**
     * ResumeDatas also runs on the first resume right after onCreate, so it follows setDatas every
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ResumeDatas();
    }

    public void Jump(Intent intent) {
        startActivity(intent);
    }

    /**
     * Builds a plain explicit intent with no extras; use Jump(Intent) to pass data.
     */
    public void Jump(Class mClass) {
        intent = new Intent(this, mClass);
        startActivity(intent);
    }

    public void Jump(Intent intent,int requestCode) {
        startActivityForResult(intent,requestCode);
    }
    /**
     * On success the public address is QINIU_URL followed by the upload key. The dialog is
     * dismissed whether the upload succeeded or failed.
     */
    public UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // key 是文件名，info 是上传的响应信息
            if (info.isOK()) {
                Log.e("imgUrl=>", QINIU_URL + key);
                onComplete(QINIU_URL + key);
            } else {
                // 上传失败
                onFail();
            }
            disMiss();
        }
    };

    /**
     * Empty hooks that subclasses override to receive the uploaded file's URL or the failure.
     */
    public void onComplete(String imgurl) {

    }

    public void onFail() {

    }

    /**
     * Dismissing before super.onDestroy keeps a dialog that is still showing from outliving its
     * window.
     */
    @Override
    protected void onDestroy() {
        disMiss();
        super.onDestroy();
    }

    /**
     * ifloading must equal the value given to sendParams so the matching indicator is hidden;
     * values other than 1 or 2 hide nothing.
     */
    @Override
    public void onSuccess(Response response, int ifloading) {
        switch (ifloading) {
            case 1:
                disMiss();
                break;
            case 2:
                disMissLoading();
                break;
        }
    }

    /**
     * errorCode is not used. For mode 2 the LoadingView is not hidden but passed to NoLoading, so
     * it stays on screen.
     */
    @Override
    public void onFailure(int errorCode, int ifloading) {
        switch (ifloading) {
            case 1:
                disMiss();
                break;
            case 2:
                NoLoading();
                break;
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHeaderRight() {

    }

    private void NoLoading() {
        if (loadingView != null) {
            loadingView.setLoadingVisible();
        }
    }

    /**
     * The indicator is shown before the request is handed off, so even a very fast response finds
     * something to hide.
     */
    public void sendParams(Call<T> call, int ifLoading) {
        switch (ifLoading) {
            case 1:
                show();
                break;
            case 2:
                showLoading();
                break;
        }
        requestPresenter.sendParams(call, ifLoading);
    }

    @Override
    public void Refresh() {

    }

    /**
     * The isShowing check lets show and disMiss be called repeatedly without stacking or failing.
     */
    public void show() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void disMiss() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Only changes a GONE view, so an INVISIBLE LoadingView stays invisible.
     */
    private void showLoading() {
        if (loadingView != null) {
            if (loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a VISIBLE view is switched to GONE; other states are left as they are.
     */
    public void disMissLoading() {
        if (loadingView != null) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
