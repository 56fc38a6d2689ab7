/*
 * Version-update prompt whose reason text the caller fills in; the confirm button calls
 * UpListener.Up, and cancel only closes the dialog.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cytara.lib.R;
import cn.cytara.lib.listener.UpListener;

/** 版本更新提示框 */
public class UpDialog extends Dialog implements View.OnClickListener {
    private UpListener upListener;
    private TextView tvReason;

    public UpDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_up);
        tvReason = (TextView) findViewById(R.id.tvReason);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }

    // 更新说明
    public void setTvReason(String reason) {
        tvReason.setText(reason);
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closed when Up runs; with no listener set, confirm behaves exactly
        // like cancel.
        dismiss();
        if (v.getId() == R.id.tvSure && upListener != null) {
            upListener.Up();
        }
    }
}
