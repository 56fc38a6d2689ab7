package cn.cytara.lib.http;

import retrofit2.Response;

/** 网络请求结果回调（主线程），ifloading 为发请求时的加载方式 */
public interface ReceiveListener {
    /**
     * Called only for 2xx responses. Read the body from the raw response.
     */
    void onSuccess(Response response, int ifloading);

    /** errorCode：非 2xx 时为 HTTP 状态码，网络异常时为 RequestPresenter.ERROR_NETWORK */
    void onFailure(int errorCode, int ifloading);
}
