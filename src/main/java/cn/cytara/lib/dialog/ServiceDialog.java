/*
 * A notice dialog with caller-set text and a single button that only dismisses it; no listener is
 * offered, so the caller learns of closing only through the standard Dialog dismiss hooks.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cytara.lib.R;

/** 服务器维护通知框 */
public class ServiceDialog extends Dialog {
    private TextView tvContent;

    public ServiceDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_service);
        tvContent = (TextView) findViewById(R.id.tvContent);
        findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }
}
