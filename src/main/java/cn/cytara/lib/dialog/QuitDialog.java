/*
 * Confirms leaving a screen with unsaved data; only the confirm button calls QuitListener.onQuit,
 * and cancel just closes the dialog.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.cytara.lib.R;

/** 资料未保存时退出确认框 */
public class QuitDialog extends Dialog implements View.OnClickListener {
    private QuitListener quitListener;

    public QuitDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_quit);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setQuitListener(QuitListener quitListener) {
        this.quitListener = quitListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so either button closes the dialog whether or not a listener is
        // set.
        dismiss();
        if (v.getId() == R.id.tvSure && quitListener != null) {
            quitListener.onQuit();
        }
    }

    public interface QuitListener {
        void onQuit();
    }
}
