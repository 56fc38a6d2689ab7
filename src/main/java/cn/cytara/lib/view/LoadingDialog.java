/*
 * Shows dialog_loading in a dialog styled by loadingDialog; touching outside the dialog does not
 * close it.
 */
package cn.cytara.lib.view;

import android.app.Dialog;
import android.content.Context;

import cn.cytara.lib.R;

/** 请求时显示的小加载框（转圈加提示文字） */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
