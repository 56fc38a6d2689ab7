/*
 * Fetches a decoded image through the Fresco pipeline without any view and hands a bitmap to a
 * FrescoBitmapCallback. The subscriber runs on the UI-thread immediate executor, so callbacks
 * arrive on the main thread. A single shared instance also serves as each request's caller
 * context.
 */
package cn.cytara.lib.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.cytara.lib.listener.FrescoBitmapCallback;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** 通过 Fresco 管线取一张解码后的 Bitmap（不显示到控件上），结果在主线程回调 */
public class FrescoLoadUtils {
    private static final FrescoLoadUtils INSTANCE = new FrescoLoadUtils();

    public static FrescoLoadUtils getInstance() {
        return INSTANCE;
    }

    public void loadImageBitmap(String url, final FrescoBitmapCallback<Bitmap> callback) {
        final Uri uri = Uri.parse(url);
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // 管线在回调之后收回这张图，交出去的是副本
                if (bitmap != null) {
                    // The copy is immutable and belongs to the callback; the pipeline's own bitmap
                    // may be released once this method returns.
                    callback.onSuccess(uri, bitmap.copy(bitmap.getConfig(), false));
                } else {
                    // An image that is not a plain bitmap arrives here as null and reaches the
                    // caller as a failure with a null cause.
                    callback.onFailure(uri, null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // getFailureCause supplies the pipeline's error, such as a network or decode
                // exception.
                callback.onFailure(uri, dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
