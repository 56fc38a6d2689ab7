// Stand-in for Fresco's DraweeController: loads one request through the image pipeline into the view
// it is set on.
package com.facebook.drawee.interfaces;

import android.view.MotionEvent;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A concrete class here, while in the library DraweeController is an interface.
 */
public class DraweeController {
    private static int nextId;

    private final String id = String.valueOf(nextId++);
    private final ImageRequest request;
    private final ControllerListener<? super ImageInfo> listener;
    private final boolean tapToRetry;
    private boolean failed;
    private boolean loading;
    private boolean done;

    public DraweeController(ImageRequest request, ControllerListener<? super ImageInfo> listener, boolean tapToRetry) {
        this.request = request;
        this.listener = listener;
        this.tapToRetry = tapToRetry;
    }

    // 开始加载，结果在主线程交给 finish
    public void load(final SimpleDraweeView view) {
        if (loading || done) {
            return;
        }
        failed = false;
        loading = true;
        Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new DataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> ref = dataSource.getResult();
                finish(view, (CloseableStaticBitmap) ref.get(), null);
                CloseableReference.closeSafely(ref);
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
                finish(view, null, dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    // 若视图已换了控制器则丢弃结果，若视图已离开窗口则等它再挂上时重新加载
    private void finish(SimpleDraweeView view, CloseableStaticBitmap image, Throwable error) {
        loading = false;
        if (view.getController() != this || !view.isAttachedToWindow()) {
            return;
        }
        done = true;
        if (image != null) {
            view.setImageBitmap(image.getUnderlyingBitmap());
            if (listener != null) {
                // The animatable is always null here; the library passes one for animated images.
                listener.onFinalImageSet(id, image, null);
            }
        } else {
            failed = true;
            if (listener != null) {
                listener.onFailure(id, error);
            }
        }
    }

    // 加载失败且允许点击重试时，点一下重新加载
    public boolean onTouchEvent(SimpleDraweeView view, MotionEvent event) {
        if (!failed || !tapToRetry) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            done = false;
            load(view);
        }
        return true;
    }
}
