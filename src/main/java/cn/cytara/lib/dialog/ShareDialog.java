/*
 * Bottom-anchored sheet that shares a ShareBean as a web page to a WeChat chat or timeline through
 * the api object in BaseApplication. A click dismisses the sheet, checks that the client is
 * installed and picks the scene from the button. It then either sends at once or first loads the
 * cover through FrescoLoadUtils and sends from that callback. setShare must come before any share
 * tap, since onClick and send read its fields.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import cn.cytara.lib.R;
import cn.cytara.lib.activity.BaseApplication;
import cn.cytara.lib.bean.ShareBean;
import cn.cytara.lib.listener.FrescoBitmapCallback;
import cn.cytara.lib.listener.ShareListener;
import cn.cytara.lib.utils.FrescoLoadUtils;

/** 分享框：分享网页到微信好友或朋友圈 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private ShareListener listener;
    private ShareBean share;

    /**
     * Unlike the other dialogs in this package, the theme here is chosen by the caller.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tvWxFriend).setOnClickListener(this);
        findViewById(R.id.tvWxCircle).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tvCancel) {
            return;
        }
        if (!BaseApplication.api.isWXAppInstalled()) {
            ToastUtils.show(getContext(), "未安装微信");
            return;
        }
        // Any non-cancel button other than the friend button maps to the timeline scene.
        final int scene = v.getId() == R.id.tvWxFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (StringUtils.isEmpty(share.IMAGE_URL)) {
            send(scene, null);
            return;
        }
        // 先取封面作缩略图，失败则不带缩略图
        FrescoLoadUtils.getInstance().loadImageBitmap(share.IMAGE_URL, new FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri url, Bitmap bitmap) {
                send(scene, bitmap);
            }

            @Override
            public void onFailure(Uri url, Throwable cause) {
                send(scene, null);
            }

            @Override
            public void onCancel(Uri url) {
            }
        });
    }

    private void send(int scene, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share.title;
        msg.description = share.SUMMARY;
        if (thumb != null) {
            // Every thumbnail is forced to 120x120, so a 300x150 cover has its width scaled by 0.4
            // but its height by 0.8 and comes out distorted.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each send a distinct transaction string unless two sends
        // fall in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // 已交给微信时通知页面
        if (BaseApplication.api.sendReq(req) && listener != null) {
            listener.onSuccess();
        }
    }
}
