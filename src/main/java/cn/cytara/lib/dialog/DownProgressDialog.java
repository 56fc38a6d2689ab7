/*
 * Progress dialog that cannot be cancelled, with a bar and a percent label that setMax and
 * setProgress keep in step.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cytara.lib.R;

/** 下载进度框 */
public class DownProgressDialog extends Dialog {
    private ProgressBar pbDown;
    private TextView tvPercent;

    public DownProgressDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_down_progress);
        setCancelable(false);
        pbDown = (ProgressBar) findViewById(R.id.pbDown);
        tvPercent = (TextView) findViewById(R.id.tvPercent);
    }

    public void setMax(int max) {
        pbDown.setMax(max);
        // Recomputes the label, because the percentage depends on the new max.
        setProgress(pbDown.getProgress());
    }

    public void setProgress(int progress) {
        pbDown.setProgress(progress);
        int max = pbDown.getMax();
        // The bar's value is read back because ProgressBar clamps it to max, and 100L keeps the
        // product in long. For example, 512 of 2048 shows 25%, and a max of 0 shows 0% instead of
        // dividing by zero.
        tvPercent.setText((max > 0 ? pbDown.getProgress() * 100L / max : 0) + "%");
    }
}
