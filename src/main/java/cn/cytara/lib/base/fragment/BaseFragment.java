/*
 * Base class for screens hosted as support fragments. onCreateView builds an OkHttp client with
 * cookie storage and a Retrofit API service, inflates the layout a subclass picks, wires the
 * optional header and loading view, then runs the subclass hooks in a fixed order. Requests go
 * through sendParams. It shows the LoadingDialog (mode 1) or the in-page LoadingView (mode 2),
 * then hands the call to a RequestPresenter that holds this fragment as its listener. onSuccess
 * and onFailure close the indicator for the same mode. The network objects and views are rebuilt
 * on every view creation, and onResume runs ResumeDatas each time the fragment returns.
 */
package cn.cytara.lib.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Fragment 基类：与 BaseActivity 相同的网络、头部、加载页和生命周期钩子 */
public abstract class BaseFragment<T> extends Fragment implements InitListener, View.OnClickListener, IncludeHeaderListener, ReceiveListener, WifiListener {
    public Map<String, String> params;
    /**
     * Jump(Class) overwrites this with the last intent it started.
     */
    public Intent intent;
    public ApiAskService apiAskService;
    public IncludeHeader includeHeader;
    /**
     * Rebuilt in each onCreateView; the Retrofit service built on it shares its timeouts and
     * cookie jar.
     */
    public OkHttpClient client;
    /** 子类在 setContentView() 中设置的布局 */
    public int layout;
    /**
     * Root inflated from layout. initHeader and initLoading search it, and onCreateView returns
     * it.
     */
    public View view;
    /**
     * Null until onCreateView, so show() and disMiss() do nothing if called earlier.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null when the layout has no R.id.loadingView; every use checks for that.
     */
    private LoadingView loadingView;
    private RequestPresenter requestPresenter;
    /**
     * One per fragment instance, but its level is set in onCreateView; any lines it prints go to
     * Log.e under the tag RetrofitLog.
     */
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e("RetrofitLog", message);
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter gets this fragment as its ReceiveListener; a new one is made per view
        // creation.
        requestPresenter = new RequestPresenter(this);
        // 请求参数含密码、appkey 和 cookie，不写入日志
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Connect timeout is 5 s and read timeout 10 s. CookieManger is built on the host
        // activity, which getActivity() returns here because the fragment is attached.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieManger(getActivity()))
                .build();
        // Response bodies are turned into objects by Gson, and requests go through the client
        // above, so its timeouts and cookies apply to every ApiAskService call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://service.vendor.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiAskService = retrofit.create(ApiAskService.class);
        // Created before the hooks run, so subclasses may call show() from initDatas or setDatas.
        loadingDialog = new LoadingDialog(getActivity());
        // setContentView must assign layout here, before inflate reads it; attachToRoot is false
        // because the fragment manager adds the returned view to container itself.
        setContentView();
        view = inflater.inflate(layout, container, false);
        // Header and loading view are looked up before initViews, so subclass hooks can already
        // use includeHeader and loadingView; the hooks then run views, data, set data, listeners
        // in that order.
        initHeader();
        initLoading();
        initViews();
        initDatas();
        setDatas();
        setListener();
        return view;
    }

    private void initLoading() {
        // findViewById returns null when the layout lacks this id, which the check below handles.
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setWifiListener(this);
        }
    }

    private void initHeader() {
        includeHeader = (IncludeHeader) view.findViewById(R.id.includeHeader);
        if (includeHeader != null) {
            includeHeader.setIncludeHeaderListener(this);
            // The right button starts hidden; a subclass that wants it must show it again after
            // this, for example in initViews.
            includeHeader.setRightVisible(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs once right after the first view creation, since onResume follows onCreateView.
        ResumeDatas();
    }

    public void Jump(Intent intent) {
        startActivity(intent);
    }

    public void Jump(Class mClass) {
        // Stores the new intent in the public field before starting it.
        intent = new Intent(getActivity(), mClass);
        startActivity(intent);
    }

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

    @Override
    public void onFailure(int errorCode, int ifloading) {
        switch (ifloading) {
            case 1:
                disMiss();
                break;
            case 2:
                if (loadingView != null) {
                    loadingView.setLoadingVisible();
                }
                break;
        }
    }

    @Override
    public void onBack() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onHeaderRight() {

    }

    @Override
    public void Refresh() {

    }

    /**
     * Example: sendParams(call, 2) makes a GONE loadingView visible, then passes call and mode to
     * the presenter; with 0 no indicator shows. Only valid after onCreateView, since
     * requestPresenter is null before that.
     */
    public void sendParams(Call<T> call, int ifLoading) {
        switch (ifLoading) {
            case 1:
                show();
                break;
            case 2:
                if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
        }
        requestPresenter.sendParams(call, ifLoading);
    }

    public void show() {
        // isShowing is checked so two calls in a row show the dialog once.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void disMiss() {
        // Dismisses only a showing dialog, so extra calls after it closes do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void disMissLoading() {
        // Hides only a visible loading view, which is the state sendParams mode 2 leaves it in.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
