/*
 * Confirm dialog for deleting one file. setContent fills in the prompt text, and setPath supplies
 * the file to remove. On confirm, onClick deletes the file and then either reports success through
 * FileDeleteListener or shows a failure toast. Every click dismisses the dialog first, and cancel
 * does nothing more.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.longtu.base.util.ToastUtils;

import java.io.File;

import cn.cytara.lib.R;

/** 删除下载文件确认框：确定后删除文件并通知页面 */
public class DeleteDialog extends Dialog implements View.OnClickListener {
    private FileDeleteListener fileDeleteListener;
    private TextView tvContent;
    private String path;

    public DeleteDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_delete);
        tvContent = (TextView) findViewById(R.id.tvContent);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setFileDeleteListener(FileDeleteListener fileDeleteListener) {
        this.fileDeleteListener = fileDeleteListener;
    }

    // 文件名
    public void setContent(String name) {
        tvContent.setText("确定删除文件“" + name + "”吗？");
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.tvSure) {
            return;
        }
        File file = new File(path);
        // Success covers both a delete that works and a file that no longer exists. For example, a
        // file removed elsewhere before confirming still notifies the listener; only a file that
        // remains after a failed delete produces the toast.
        if (file.delete() || !file.exists()) {
            if (fileDeleteListener != null) {
                fileDeleteListener.onDeleteOnsuccess();
            }
        } else {
            ToastUtils.show(getContext(), "删除失败");
        }
    }

    public interface FileDeleteListener {
        void onDeleteOnsuccess();
    }
}
