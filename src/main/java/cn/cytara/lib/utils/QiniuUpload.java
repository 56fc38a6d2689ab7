/*
 * Uploads local files to Qiniu through one lazily built UploadManager pinned to a fixed upload
 * host. Callers supply the storage key and an upload token, and the result arrives through their
 * handler.
 */
package cn.cytara.lib.utils;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

/** 七牛上传：头像图片和崩溃日志，结果交给调用方的 UpCompletionHandler（主线程） */
public class QiniuUpload {
    /** 上传域名，走 http */
    private static final String UP_HOST = "upload.vendor.example";
    private static UploadManager uploadManager;

    /**
     * Synchronized so that concurrent first calls build a single manager; all later calls reuse it
     * and its configuration.
     */
    private static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{UP_HOST}))
                    .useHttps(false)
                    .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    /** 上传图片，key 为七牛上的文件名 */
    public static void UploadImages(String path, String key, String token, Context context, UpCompletionHandler handler) {
        // The options set only the MIME type, so images are stored as image/png whatever their
        // real format.
        getUploadManager().put(path, key, token, handler, new UploadOptions(null, "image/png", false, null, null));
    }

    /** 上传日志等普通文件 */
    public static void UploadFiles(String path, String key, String token, Context context, UpCompletionHandler handler) {
        getUploadManager().put(path, key, token, handler, null);
    }
}
