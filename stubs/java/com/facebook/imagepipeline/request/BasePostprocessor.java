// Stand-in for Fresco's BasePostprocessor: runs on the decode thread on the decoded bitmap.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public abstract class BasePostprocessor implements Postprocessor {

    // 默认：建一张同尺寸的新图，把原图复制进去
    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        try {
            process(ref.get(), sourceBitmap);
            return CloseableReference.cloneOrNull(ref);
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

    // 把 sourceBitmap 的像素复制到 destBitmap（两者同尺寸）
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        int w = destBitmap.getWidth(), h = destBitmap.getHeight();
        int[] pixels = new int[w * h];
        sourceBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The library then calls the in-place process(Bitmap) hook; this stub has none.
        destBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
