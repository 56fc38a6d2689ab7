// Stand-in for Fresco's entry point and image pipeline: fetches (HTTP, file or content URI),
// decodes on a background thread, runs the request's postprocessor, answers on the main thread.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Fresco {
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "fresco-decode");
            t.setDaemon(true);
            return t;
        }
    });
    private static final PlatformBitmapFactory BITMAP_FACTORY = new PlatformBitmapFactory();
    private static Context appContext;
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /** Result of a fetch: the bitmap, or null and the error. */
    public interface Callback {
        void onResult(Bitmap bitmap, Throwable error);
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        appContext = context.getApplicationContext();
        bitmapConfig = config.getBitmapConfig();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static void fetchDecodedImage(final ImageRequest request, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(request.getSourceUri());
                    if (request.getPostprocessor() != null) {
                        CloseableReference<Bitmap> ref = request.getPostprocessor().process(bitmap, BITMAP_FACTORY);
                        try {
                            bitmap = ref.get();
                        } finally {
                            ref.close();
                        }
                    }
                } catch (Throwable t) {
                    bitmap = null;
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, failure);
                    }
                });
            }
        });
    }

    private static Bitmap decode(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        HttpURLConnection conn = null;
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                conn.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            in = conn.getInputStream();
        } else if ("file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = appContext.getContentResolver().openInputStream(uri);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = bitmapConfig;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
