/*
 * Reports the free bytes on the data partition truncated to whole megabytes, so 1.9 MB gives 1.
 */
package cn.cytara.lib.utils;

import android.os.Environment;
import android.os.StatFs;

/** 存储空间 */
public class SdUtils {

    /** 手机内部存储可用空间，单位 MB */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024 / 1024;
    }
}
