/*
 * Receives results from the WeChat open SDK. onCreate and onNewIntent pass the intent to
 * BaseApplication.api, which calls onResp with a share result. onResp shows a toast for the error
 * code, tells the static ShareListener on success and then finishes the activity.
 */
package cn.cytara.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.cytara.lib.activity.BaseApplication;
import cn.cytara.lib.listener.ShareListener;

import com.longtu.base.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** 微信回调页：提示分享结果，成功时通知详情页，然后关闭 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so a screen can register before this activity exists; the listener stays held until
     * setListener replaces it.
     */
    private static ShareListener listener;

    public static void setListener(ShareListener shareListener) {
        listener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是微信发来的 intent 时直接关闭
        if (!BaseApplication.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent delivered to this running
        // instance.
        setIntent(intent);
        BaseApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.show(this, "分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(this, "分享取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show(this, "分享被拒绝");
                break;
            // Every other error code is reported as a failure.
            default:
                ToastUtils.show(this, "分享失败");
                break;
        }
        finish();
    }
}
