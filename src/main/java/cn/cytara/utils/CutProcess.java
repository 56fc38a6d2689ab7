/*
 * Fresco postprocessor that keeps the top of an image: the width is unchanged and the height is
 * capped at twice the width, so 100×300 becomes 100×200 while 100×150 stays whole. The crop is
 * copied into a bitmap from the pipeline's factory and returned as a fresh reference.
 */
package cn.cytara.utils;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class CutProcess extends BasePostprocessor {
    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight() > sourceBitmap.getWidth() * 2 ? sourceBitmap.getWidth() * 2 : sourceBitmap.getHeight() ,
                sourceBitmap.getConfig());
        try {
            //裁剪：从左上角开始，宽度不变，高度最多为宽度的两倍
            Bitmap cropped = Bitmap.createBitmap(sourceBitmap,0,0, sourceBitmap.getWidth(), sourceBitmap.getHeight() > sourceBitmap.getWidth() * 2 ? sourceBitmap.getWidth() * 2 : sourceBitmap.getHeight() , null, false);
            // The base-class overload copies the cropped pixels into the factory bitmap.
            process(bitmapRef.get(), cropped);
            // The clone is the caller's own reference; the finally block closes this method's
            // reference, so the bitmap is freed once the caller closes the clone.
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }
    }
}
