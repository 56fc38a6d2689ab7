/*
 * Explains why a permission is needed, with text set through setTvContent, and leaves the request
 * itself to the page through PermissionListener.goEmpower.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cytara.lib.R;

/** 权限申请说明框，点“去授权”后由页面请求权限 */
public class PermissionDialog extends Dialog implements View.OnClickListener {
    private PermissionListener permissionListener;
    private TextView tvContent;

    public PermissionDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_permission);
        tvContent = (TextView) findViewById(R.id.tvContent);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog, but only the confirm button reaches the listener;
        // cancel produces no callback, so the page is not told about a refusal.
        dismiss();
        if (v.getId() == R.id.tvSure && permissionListener != null) {
            permissionListener.goEmpower();
        }
    }

    public interface PermissionListener {
        void goEmpower();
    }
}
