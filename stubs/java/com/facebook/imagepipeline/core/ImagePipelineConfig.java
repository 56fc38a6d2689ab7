// Stand-in for Fresco's ImagePipelineConfig: the decode settings the app chooses.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

public class ImagePipelineConfig {
    private final Bitmap.Config bitmapConfig;

    private ImagePipelineConfig(Builder builder) {
        bitmapConfig = builder.bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the library's builder keeps it.
        return new Builder();
    }

    public static class Builder {
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        // 降采样只在请求带 ResizeOptions 时生效，本应用不设，所以这里不需要保存
        public Builder setDownsampleEnabled(boolean enabled) {
            return this;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
