/*
 * Lists the crash-log files in one directory, skipping subdirectories and not descending into
 * them.
 */
package cn.cytara.lib.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 崩溃日志文件 */
public class BugUtils {

    /** 日志目录下的全部日志文件；目录不存在时为空列表 */
    public static List<File> getLog(String path) {
        List<File> list = new ArrayList<>();
        // listFiles returns null when the path is missing or is not a directory, hence the
        // empty-list fallback.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
        }
        return list;
    }
}
