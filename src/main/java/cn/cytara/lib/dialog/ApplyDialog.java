/*
 * Action dialog for a local file path. onClick dismisses the dialog, then either opens the file in
 * the WPS package or offers it through the system share chooser. Both intents use a file Uri and a
 * MIME type guessed from the file extension. setPath must be called before any non-cancel click,
 * because a null path makes new File throw.
 */
package cn.cytara.lib.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.longtu.base.util.ToastUtils;

import java.io.File;

import cn.cytara.lib.R;

/** 应用已下载的文件：用WPS编辑或发送给好友 */
public class ApplyDialog extends Dialog implements View.OnClickListener {
    private View tvWps;
    private String path;

    public ApplyDialog(Context context) {
        super(context, R.style.libDialog);
        setContentView(R.layout.dialog_apply);
        tvWps = findViewById(R.id.tvWps);
        tvWps.setOnClickListener(this);
        findViewById(R.id.tvSend).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    // 可编辑的文件才显示WPS入口
    public void setWpsVisible(int visibility) {
        tvWps.setVisibility(visibility);
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before anything else, so every button closes it, whatever
        // happens next.
        dismiss();
        if (v.getId() == R.id.tvCancel) {
            return;
        }
        Uri uri = Uri.fromFile(new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        if (type == null) {
            type = "*/*";
        }
        Intent intent;
        if (v.getId() == R.id.tvWps) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
            // Limiting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that package is absent, instead of offering other
            // viewers.
            intent.setPackage("cn.wps.moffice_eng");
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(type);
            send.putExtra(Intent.EXTRA_STREAM, uri);
            intent = Intent.createChooser(send, "发送给好友");
        }
        // Required because the context may not be an Activity, and starting an activity from a
        // context that is not an Activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getContext(), "未安装WPS");
        }
    }
}
