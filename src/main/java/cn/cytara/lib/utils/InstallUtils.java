/*
 * Opens an app-store page from a market URL and finds the name of the current process.
 */
package cn.cytara.lib.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.longtu.base.util.ToastUtils;

import java.util.List;

/** 应用市场跳转 */
public class InstallUtils {

    /** 用 market:// 地址打开手机上的应用市场 */
    public static void goToMarket(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URL, the user sees a toast instead of the exception.
            ToastUtils.show(context, "未安装应用市场");
        }
    }

    /** 当前进程名（即应用包名） */
    public static String getAppProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matching is by pid, so a secondary process gets its own name, such as the
                // package name plus ":remote", rather than the plain package name.
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name when the list is null or has no matching entry.
        return context.getPackageName();
    }
}
