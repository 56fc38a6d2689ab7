/*
 * Center-crops a bitmap to a target aspect ratio.
 */
package cn.cytara.lib.utils;

import android.graphics.Bitmap;

/** 图片处理工具 */
public class BitmapUtils {

    /** 按 宽:高 = w:h 从图片中间裁出最大的一块 */
    public static Bitmap ImageCropWithRect(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Full width is tried first. For example, 1000x500 at 4:3 gives height 750, which is too
        // tall, so it falls back to height 500 and width 666, offset 167 horizontally.
        int cropW = width, cropH = width * h / w;
        if (cropH > height) {
            cropH = height;
            cropW = height * w / h;
        }
        return Bitmap.createBitmap(bitmap, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
    }
}
