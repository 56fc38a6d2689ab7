/*
 * Membership prompt whose title, body, both button labels and the recharge button's visibility are
 * all set by the caller. Unlike the sibling dialogs it never dismisses itself: each tap goes
 * straight to VipListener, which must be set before the dialog is shown. The left label can be
 * read back, so one goBuy handler can branch on the action its text currently names.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cytara.lib.R;

/** 会员提示框：左键按文字执行（购买模板/应用模板/确认/取消），右键充值会员 */
public class VipDialog extends Dialog implements View.OnClickListener {
    private VipListener vipListener;
    private TextView tvTitle, tvContent, tvGoodsBuy, tvVipRecharge;

    public VipDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_vip);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvGoodsBuy = (TextView) findViewById(R.id.tvGoodsBuy);
        tvVipRecharge = (TextView) findViewById(R.id.tvVipRecharge);
        tvGoodsBuy.setOnClickListener(this);
        tvVipRecharge.setOnClickListener(this);
    }

    public void setVipListener(VipListener vipListener) {
        this.vipListener = vipListener;
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    public void setTvGoodsBuy(String text) {
        tvGoodsBuy.setText(text);
    }

    public String getTvGoodsBuy() {
        return tvGoodsBuy.getText().toString();
    }

    public void setTvVipRecharge(String text) {
        tvVipRecharge.setText(text);
    }

    /**
     * View.GONE leaves a single-button dialog, while View.INVISIBLE keeps the button's space.
     */
    public void setVipVisibility(int visibility) {
        tvVipRecharge.setVisibility(visibility);
    }

    // 关闭由页面在回调里处理
    @Override
    public void onClick(View v) {
        // Only the two buttons are wired, so the else branch is the recharge button.
        if (v.getId() == R.id.tvGoodsBuy) {
            vipListener.goBuy();
        } else {
            vipListener.goVip();
        }
    }

    public interface VipListener {
        void goBuy();

        void goVip();
    }
}
