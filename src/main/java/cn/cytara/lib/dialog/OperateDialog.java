/*
 * A two-button confirm dialog whose title and text the caller sets after construction, and which
 * reports the choice through an optional OperateListener. The constructor inflates the layout and
 * wires both buttons to onClick, so the setters work any time after it returns.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cytara.lib.R;

/** 通用操作确认框（如取消订单） */
public class OperateDialog extends Dialog implements View.OnClickListener {
    private OperateListener operateListener;
    private TextView tvTitle, tvContent;

    public OperateDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_operate);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check closes the dialog on either button, even when no
        // listener was set.
        dismiss();
        if (operateListener == null) {
            return;
        }
        // Only the confirm and cancel buttons are wired, so the else branch is always the cancel
        // button.
        if (v.getId() == R.id.tvSure) {
            operateListener.onSubmit();
        } else {
            operateListener.onCancel();
        }
    }

    public interface OperateListener {
        void onCancel();

        void onSubmit();
    }
}
