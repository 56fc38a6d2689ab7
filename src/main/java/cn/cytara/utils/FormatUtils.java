/*
 * Path and size helpers: extension to icon resource, image check, editable-office check and a size
 * string, plus shared date formats. Every extension test lowercases the path and requires the
 * extension's last occurrence to sit exactly at the end, so matching ignores case and only counts
 * a final extension. For example, "Report.DOCX" lowercases to "report.docx", length 11, where
 * ".docx" is last found at 6 = 11 - 5, which matches. In "a.pptx", ".ppt" is found at 1 but 6 - 4
 * = 2, so it does not match.
 */
package cn.cytara.utils;

import cn.zallevan.mobile.excel.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FormatUtils {

    /**
     * Full date-and-time pattern, while vipdateformat keeps only the date; both are single shared
     * static instances.
     */
    public static DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 时间转换格式
    public static DateFormat vipdateformat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Always three decimals and no forced integer digit: 1.5 gives "1.500" and 0.25 gives ".250".
     */
    private static DecimalFormat df = new DecimalFormat("###.000");

    /**
     * Branches are tried in order and the first match wins; a path matching none keeps
     * icon_unknown.
     */
    public static int getFileFormatRes(String path) {
        int res = R.mipmap.icon_unknown;
        if ((path.toLowerCase().lastIndexOf(".pptx") > -1 && path.toLowerCase().lastIndexOf(".pptx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".ppt") > -1 && path.toLowerCase().lastIndexOf(".ppt") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".pptm") > -1 && path.toLowerCase().lastIndexOf(".pptm") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".potx") > -1 && path.toLowerCase().lastIndexOf(".potx") == (path.length() - 5))) {
            res = R.mipmap.icon_ppt;
        } else if ((path.toLowerCase().lastIndexOf(".docx") > -1 && path.toLowerCase().lastIndexOf(".docx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".doc") > -1 && path.toLowerCase().lastIndexOf(".doc") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".docm") > -1 && path.toLowerCase().lastIndexOf(".docm") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".dotx") > -1 && path.toLowerCase().lastIndexOf(".dotx") == (path.length() - 5))) {
            res = R.mipmap.icon_doc;
        } else if ((path.toLowerCase().lastIndexOf(".xlsx") > -1 && path.toLowerCase().lastIndexOf(".xlsx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".xls") > -1 && path.toLowerCase().lastIndexOf(".xls") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".xlsm") > -1 && path.toLowerCase().lastIndexOf(".xlsm") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".xltm") > -1 && path.toLowerCase().lastIndexOf(".xltm") == (path.length() - 5))) {
            res = R.mipmap.icon_xls;
        } else if ((path.toLowerCase().lastIndexOf(".rar") > -1 && path.toLowerCase().lastIndexOf(".rar") == (path.length() - 4))) {
            res = R.mipmap.icon_rar;
        } else if ((path.toLowerCase().lastIndexOf(".apk") > -1 && path.toLowerCase().lastIndexOf(".apk") == (path.length() - 4))) {
            res = R.mipmap.icon_exe;
        } else if ((path.toLowerCase().lastIndexOf(".pdf") > -1 && path.toLowerCase().lastIndexOf(".pdf") == (path.length() - 4))) {
            res = R.mipmap.icon_pdf;
        } else if ((path.toLowerCase().lastIndexOf(".txt") > -1 && path.toLowerCase().lastIndexOf(".txt") == (path.length() - 4))) {
            res = R.mipmap.icon_text;
        } else if ((path.toLowerCase().lastIndexOf(".mp4") > -1 && path.toLowerCase().lastIndexOf(".mp4") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".wav") > -1 && path.toLowerCase().lastIndexOf(".wav") == (path.length() - 4))) {
            // Both .mp4 and .wav share this one resource.
            res = R.mipmap.list_music_m4a;
        } else if ((path.toLowerCase().lastIndexOf(".zip") > -1 && path.toLowerCase().lastIndexOf(".zip") == (path.length() - 4))){
            res = R.mipmap.icon_zip;
        }
        return res;
    }

    /**
     * "photo.JPEG" is true; "a.png.txt" is false because ".png" is not at the end.
     */
    public static boolean isImage(String path) {
        if ((path.toLowerCase().lastIndexOf(".png") > -1 && path.toLowerCase().lastIndexOf(".png") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".jpg") > -1 && path.toLowerCase().lastIndexOf(".jpg") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".bmp") > -1 && path.toLowerCase().lastIndexOf(".bmp") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".gif") > -1 && path.toLowerCase().lastIndexOf(".gif") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".jpeg") > -1 && path.toLowerCase().lastIndexOf(".jpeg") == (path.length() - 5))) {
            return true;
        }
        return false;
    }

    /**
     * The size comes from the stream's available() count. A missing file is created empty and
     * reported as size 0, which formats to ".000KB". Sizes above 1 MB (1,048,576 bytes) use MB, so
     * 2,097,152 bytes gives "2.000MB", while exactly 1,048,576 bytes gives "1024.000KB".
     * Exceptions from opening the stream or creating the file go to the caller.
     */
    public static String getFileSizes(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            System.out.println("文件不存在");
        }
        return (double) size / 1024 / 1024 > 1 ? df.format((double) size / 1024 / 1024) + "MB" : df.format((double) size / 1024) + "KB";
    }

    /**
     * The twelve extensions here are the same ones that getFileFormatRes maps to the ppt, doc and
     * xls icons, so the two lists must change together.
     */
    public static boolean isEdit(String path){
        boolean isEdit = false;
        if((path.toLowerCase().lastIndexOf(".pptx") > -1 && path.toLowerCase().lastIndexOf(".pptx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".ppt") > -1 && path.toLowerCase().lastIndexOf(".ppt") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".pptm") > -1 && path.toLowerCase().lastIndexOf(".pptm") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".potx") > -1 && path.toLowerCase().lastIndexOf(".potx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".docx") > -1 && path.toLowerCase().lastIndexOf(".docx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".doc") > -1 && path.toLowerCase().lastIndexOf(".doc") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".docm") > -1 && path.toLowerCase().lastIndexOf(".docm") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".dotx") > -1 && path.toLowerCase().lastIndexOf(".dotx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".xlsx") > -1 && path.toLowerCase().lastIndexOf(".xlsx") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".xls") > -1 && path.toLowerCase().lastIndexOf(".xls") == (path.length() - 4))
                || (path.toLowerCase().lastIndexOf(".xlsm") > -1 && path.toLowerCase().lastIndexOf(".xlsm") == (path.length() - 5))
                || (path.toLowerCase().lastIndexOf(".xltm") > -1 && path.toLowerCase().lastIndexOf(".xltm") == (path.length() - 5))){
            isEdit = true;
        }
        return isEdit;
    }
}
