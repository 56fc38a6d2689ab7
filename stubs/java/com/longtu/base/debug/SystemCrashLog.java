// Stand-in for the longtu base library's SystemCrashLog: writes uncaught exceptions as crash log files.
package com.longtu.base.debug;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.longtu.base.util.ManagerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemCrashLog implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final boolean saveFile, printLog, exit;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private SystemCrashLog(Context context, boolean saveFile, boolean printLog, boolean exit) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.saveFile = saveFile;
        this.printLog = printLog;
        this.exit = exit;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 安装崩溃处理：saveFile 写日志文件（外部存储 /chakeshe/应用名/），printLog 同时输出到 Log，
     * exit 为 true 时直接结束进程，否则交回原来的处理器。
     */
    public static void init(Context context, boolean saveFile, boolean printLog, boolean exit) {
        Thread.setDefaultUncaughtExceptionHandler(new SystemCrashLog(context, saveFile, printLog, exit));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (printLog) {
            Log.e("SystemCrashLog", "crash in " + thread.getName(), ex);
        }
        if (saveFile) {
            try {
                // HomeActivity 从这个目录上传日志
                File dir = new File(Environment.getExternalStorageDirectory() + "/chakeshe/" + ManagerUtils.getProgramName(context) + "/");
                dir.mkdirs();
                String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
                PrintWriter pw = new PrintWriter(new FileOutputStream(new File(dir, "crash-" + time + ".log")));
                pw.println("time=" + time);
                pw.println("package=" + context.getPackageName());
                pw.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " release=" + Build.VERSION.RELEASE);
                pw.println("thread=" + thread.getName());
                ex.printStackTrace(pw);
                pw.close();
            } catch (Exception e) {
                Log.e("SystemCrashLog", "write log failed", e);
            }
        }
        if (exit) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
