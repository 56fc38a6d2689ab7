// Stand-in for Fresco's ImageRequest: a source URI plus an optional postprocessor.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri sourceUri;
    private final Postprocessor postprocessor;

    ImageRequest(Uri sourceUri, Postprocessor postprocessor) {
        this.sourceUri = sourceUri;
        this.postprocessor = postprocessor;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public Postprocessor getPostprocessor() {
        return postprocessor;
    }
}
