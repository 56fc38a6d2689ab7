// Stand-in for Fresco's ImageInfo: the size of the image finally shown.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
