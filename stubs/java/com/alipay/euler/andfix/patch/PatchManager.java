// Stand-in for AndFix's PatchManager: methods are NOT replaced (ART hot-patching cannot run on a JVM); it only keeps the patch files it is given.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {
    private final File patchDir;
    private final SharedPreferences sp;

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), "apatch");
        sp = context.getSharedPreferences("_andfix_", Context.MODE_PRIVATE);
    }

    /** 记下应用版本；版本变了就清掉旧补丁 */
    public void init(String appVersion) {
        patchDir.mkdirs();
        if (!appVersion.equals(sp.getString("version", null))) {
            File[] files = patchDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            sp.edit().putString("version", appVersion).commit();
        }
    }

    /** 列出保存的补丁（不替换方法） */
    public void loadPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File f : files) {
                Log.i("PatchManager", "patch kept: " + f.getName());
            }
        }
    }

    /** 把补丁文件复制到私有目录 */
    public void addPatch(String path) throws IOException {
        // This stub copies the file and overwrites any file with the same name, but does not load
        // it; AndFix's addPatch skips a patch it has already copied and loads a new one at once.
        File src = new File(path);
        patchDir.mkdirs();
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(patchDir, src.getName()))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
