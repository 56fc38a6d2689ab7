package cn.cytara.lib.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.cytara.lib.listener.FrescoBitmapCallback;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** 通过 Fresco 管线取一张解码后的 Bitmap（不显示到控件上） */
public class FrescoLoadUtils {
    private static final FrescoLoadUtils INSTANCE = new FrescoLoadUtils();

    public static FrescoLoadUtils getInstance() {
        return INSTANCE;
    }

    public void loadImageBitmap(String url, final FrescoBitmapCallback<Bitmap> callback) {
        final Uri uri = Uri.parse(url);
        Fresco.fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), new Fresco.Callback() {
            @Override
            public void onResult(Bitmap bitmap, Throwable error) {
                if (bitmap != null) {
                    callback.onSuccess(uri, bitmap);
                } else {
                    callback.onFailure(uri, error);
                }
            }
        });
    }
}
