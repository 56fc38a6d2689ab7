/*
 * A one-button notice shown after a recharge succeeds; tapping it closes the dialog and calls
 * RechargeListener.onSumbit if one is set.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.cytara.lib.R;

/** 会员充值成功提示框，确定后刷新用户信息 */
public class RechargeDialog extends Dialog implements View.OnClickListener {
    private RechargeListener rechargeListener;

    public RechargeDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_recharge);
        // Back presses and outside taps cannot close it, so the user can leave only through the
        // sure button, which is what triggers the listener.
        setCancelable(false);
        findViewById(R.id.tvSure).setOnClickListener(this);
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (rechargeListener != null) {
            rechargeListener.onSumbit();
        }
    }

    public interface RechargeListener {
        void onSumbit();
    }
}
