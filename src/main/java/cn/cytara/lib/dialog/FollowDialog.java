/*
 * Dialog showing a QR image loaded from a URL, with a close button and a follow button; the close
 * button starts hidden until setCloseVisible shows it. Every click dismisses the dialog. The
 * follow button also calls BaseApplication.api.openWXApp and shows a toast when that call returns
 * false.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.ToastUtils;

import cn.cytara.lib.R;
import cn.cytara.lib.activity.BaseApplication;

/** 关注公众号框：显示二维码，可打开微信 */
public class FollowDialog extends Dialog implements View.OnClickListener {
    private SimpleDraweeView ivCode;
    private View tvClose, tvFollow;

    public FollowDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_follow);
        ivCode = (SimpleDraweeView) findViewById(R.id.ivCode);
        tvClose = findViewById(R.id.tvClose);
        tvFollow = findViewById(R.id.tvFollow);
        tvClose.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvClose.setVisibility(View.GONE);
    }

    // 二维码地址
    public void setImageUrl(String url) {
        // Uri.parse throws on null, so the url passed here must not be null.
        ivCode.setImageURI(Uri.parse(url));
    }

    public void setCloseVisible(int visibility) {
        tvClose.setVisibility(visibility);
    }

    public void setFollowVisible(int visibility) {
        tvFollow.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The close button needs no branch of its own, because the dismiss above already handles
        // it.
        if (v.getId() == R.id.tvFollow && !BaseApplication.api.openWXApp()) {
            ToastUtils.show(getContext(), "未安装微信");
        }
    }
}
