// Stand-in for Fresco's PlatformBitmapFactory: hands out new mutable bitmaps.
package com.facebook.imagepipeline.bitmaps;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

public class PlatformBitmapFactory {

    public CloseableReference<Bitmap> createBitmap(int width, int height, Bitmap.Config config) {
        // Fresh bitmap each call; library pools them.
        return CloseableReference.of(Bitmap.createBitmap(width, height,
                config != null ? config : Bitmap.Config.ARGB_8888));
    }
}
