/*
 * Sends a Retrofit call asynchronously and delivers the outcome to one ReceiveListener on the main
 * thread. The caller's ifLoading tag is passed back untouched, so the listener can tell which
 * loading state to end. Non-2xx responses become onFailure with their HTTP code, and transport
 * failures become onFailure with ERROR_NETWORK.
 */
package cn.cytara.lib.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 异步发送 Retrofit 请求，并在主线程把结果交给 ReceiveListener */
public class RequestPresenter {
    /** 网络异常（连不上、超时、解析失败）时的错误码 */
    public static final int ERROR_NETWORK = -1;
    private ReceiveListener receiveListener;
    /**
     * Bound to the main looper, so each posted Runnable runs the listener on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public RequestPresenter(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public <T> void sendParams(Call<T> call, final int ifLoading) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            receiveListener.onSuccess(response, ifLoading);
                        } else {
                            receiveListener.onFailure(response.code(), ifLoading);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiveListener.onFailure(ERROR_NETWORK, ifLoading);
                    }
                });
            }
        });
    }
}
