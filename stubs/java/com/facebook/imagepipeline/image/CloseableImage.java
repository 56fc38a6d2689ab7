// Stand-in for Fresco's CloseableImage: a decoded image, with its size.
package com.facebook.imagepipeline.image;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable, ImageInfo {
}
