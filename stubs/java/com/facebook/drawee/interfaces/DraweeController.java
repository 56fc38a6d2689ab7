// Stand-in for Fresco's DraweeController: loads one request into the view it is set on.
package com.facebook.drawee.interfaces;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class DraweeController {
    private static int nextId;

    private final String id = String.valueOf(nextId++);
    private final ImageRequest request;
    private final BaseControllerListener<? super ImageInfo> listener;
    private final boolean tapToRetry;
    private boolean failed;
    private boolean loading;
    private boolean done;

    public DraweeController(ImageRequest request, BaseControllerListener<? super ImageInfo> listener, boolean tapToRetry) {
        this.request = request;
        this.listener = listener;
        this.tapToRetry = tapToRetry;
    }

    // 开始加载；结果回到主线程时，若视图已换了控制器则丢弃，若视图已离开窗口则等它再挂上时重新加载
    public void load(final SimpleDraweeView view) {
        if (loading || done) {
            return;
        }
        failed = false;
        loading = true;
        Fresco.fetchDecodedImage(request, new Fresco.Callback() {
            @Override
            public void onResult(Bitmap bitmap, Throwable error) {
                loading = false;
                if (view.getController() != DraweeController.this || !view.isAttachedToWindow()) {
                    return;
                }
                done = true;
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onFinalImageSet(id, new ImageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
                    }
                } else {
                    failed = true;
                    if (listener != null) {
                        listener.onFailure(id, error);
                    }
                }
            }
        });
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
