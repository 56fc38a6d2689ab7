/*
 * Asks whether to pay again or confirm that payment is done, and passes the tap to an optional
 * PayListener.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.cytara.lib.R;

/** 微信支付返回后的确认框：重新支付或已完成支付 */
public class PayDialog extends Dialog implements View.OnClickListener {
    private PayListener payListener;

    public PayDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_pay);
        findViewById(R.id.tvPay).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        // Closing comes first, so a missing listener still leaves no dialog open; any click other
        // than the pay button counts as completion.
        dismiss();
        if (payListener == null) {
            return;
        }
        if (v.getId() == R.id.tvPay) {
            payListener.goPay();
        } else {
            payListener.goComplete();
        }
    }

    public interface PayListener {
        void goPay();

        void goComplete();
    }
}
