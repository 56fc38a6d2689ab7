// Stand-in for Fresco's BaseBitmapDataSubscriber: hands on the decoded bitmap of a finished request,
// which stays valid only during onNewResultImpl.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public abstract class BaseBitmapDataSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {

    @Override
    public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        try {
            onNewResultImpl(ref != null && ref.get() instanceof CloseableStaticBitmap
                    ? ((CloseableStaticBitmap) ref.get()).getUnderlyingBitmap() : null);
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

    @Override
    public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // The data source is not closed afterwards, unlike the library's base subscriber.
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
