// Stand-in for Fresco's PipelineDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PipelineDraweeControllerBuilder {
    private ImageRequest request;
    private ControllerListener<? super ImageInfo> listener;
    private boolean tapToRetry;

    /**
     * A null uri still builds a request here; the library sets no request for a null uri.
     */
    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        request = imageRequest;
        return this;
    }

    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        tapToRetry = enabled;
        return this;
    }

    // 原库借此复用旧控制器对象；这里每次新建，旧控制器的结果由视图丢弃
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> controllerListener) {
        listener = controllerListener;
        return this;
    }

    public DraweeController build() {
        return new DraweeController(request, listener, tapToRetry);
    }
}
