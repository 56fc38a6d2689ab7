/*
 * Payment entry dialog that shows an avatar and a name beside an amount field. On confirm, it
 * checks that the amount is a positive integer and passes it to DesignPayListener. The avatar and
 * name setters ignore empty input, which leaves the layout's defaults in place.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import cn.cytara.lib.R;

/** 定制服务付款框：填写金额后去支付 */
public class DesignPayDialog extends Dialog implements View.OnClickListener {
    private DesignPayListener payListener;
    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private EditText etPrice;

    public DesignPayDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_design_pay);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        tvName = (TextView) findViewById(R.id.tvName);
        etPrice = (EditText) findViewById(R.id.etPrice);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setAvatar(String avatar) {
        if (!StringUtils.isEmpty(avatar)) {
            ivAvatar.setImageURI(Uri.parse(avatar));
        }
    }

    public void setName(String name) {
        if (!StringUtils.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    public void setPayListener(DesignPayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onClick(View v) {
        // An invalid amount returns before dismiss, so the dialog stays open for correction;
        // cancel skips this block and only dismisses.
        if (v.getId() == R.id.tvSure) {
            String price = etPrice.getText().toString().trim();
            // For example, a blank entry or 0 shows the toast, while 50 passes and goDesignPay
            // receives 50. The short-circuit keeps parseInt from running on an empty string.
            if (StringUtils.isEmpty(price) || Integer.parseInt(price) <= 0) {
                ToastUtils.show(getContext(), "请输入支付金额");
                return;
            }
            if (payListener != null) {
                payListener.goDesignPay(Integer.parseInt(price));
            }
        }
        dismiss();
    }

    public interface DesignPayListener {
        // 金额，单位元
        void goDesignPay(int price);
    }
}
