// Stand-in for Fresco's ImagePipeline: fetches (HTTP, file or content URI), decodes on a background
// thread and runs the request's postprocessor; the data source it returns tells its subscribers.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImagePipeline {
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "fresco-decode");
            t.setDaemon(true);
            return t;
        }
    });
    private static final PlatformBitmapFactory BITMAP_FACTORY = new PlatformBitmapFactory();
    private final Context context;
    private final Bitmap.Config bitmapConfig;

    public ImagePipeline(Context context, ImagePipelineConfig config) {
        this.context = context;
        this.bitmapConfig = config.getBitmapConfig();
    }

    /**
     * No memory or disk cache here: each call fetches and decodes again, unlike the library, which
     * serves repeated requests from its caches.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest imageRequest, Object callerContext) {
        final Result result = new Result();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(imageRequest.getSourceUri());
                    if (imageRequest.getPostprocessor() != null) {
                        CloseableReference<Bitmap> ref = imageRequest.getPostprocessor().process(bitmap, BITMAP_FACTORY);
                        try {
                            bitmap = ref.get();
                        } finally {
                            ref.close();
                        }
                    }
                    result.finish(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap)), null);
                } catch (Throwable t) {
                    result.finish(null, t);
                }
            }
        });
        return result;
    }

    private Bitmap decode(Uri uri) throws IOException {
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
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = bitmapConfig;
            // Only still images are decoded here; the library also decodes animated GIF and WebP
            // into animated images.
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

    /** The data source of one request: keeps how it ended and tells each subscriber once, on its executor. */
    private static class Result implements DataSource<CloseableReference<CloseableImage>> {
        /**
         * This data source cannot be closed or cancelled and reports no progress or intermediate
         * results, unlike the library's.
         */
        private final List<DataSubscriber<CloseableReference<CloseableImage>>> subscribers = new ArrayList<>();
        private final List<Executor> executors = new ArrayList<>();
        private boolean finished;
        private CloseableReference<CloseableImage> result;
        private Throwable failure;

        @Override
        public synchronized CloseableReference<CloseableImage> getResult() {
            return CloseableReference.cloneOrNull(result);
        }

        @Override
        public synchronized Throwable getFailureCause() {
            return failure;
        }

        @Override
        public synchronized void subscribe(DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber, Executor executor) {
            if (finished) {
                tell(dataSubscriber, executor);
            } else {
                subscribers.add(dataSubscriber);
                executors.add(executor);
            }
        }

        synchronized void finish(CloseableReference<CloseableImage> result, Throwable failure) {
            this.result = result;
            this.failure = failure;
            finished = true;
            for (int i = 0; i < subscribers.size(); i++) {
                tell(subscribers.get(i), executors.get(i));
            }
        }

        private void tell(final DataSubscriber<CloseableReference<CloseableImage>> subscriber, Executor executor) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        subscriber.onFailure(Result.this);
                    } else {
                        subscriber.onNewResult(Result.this);
                    }
                }
            });
        }
    }
}
