// Stand-in for the material-menu library's MaterialMenuDrawable: a menu/back icon drawn with lines.
package com.balysv.materialmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    /**
     * Only two states here; the library's IconState also has X and CHECK.
     */
    public enum IconState {
        BURGER, ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconState state = IconState.BURGER;

    public MaterialMenuDrawable(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setIconState(IconState state) {
        this.state = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float s = Math.min(b.width(), b.height()) * 0.5f, l = b.exactCenterX() - s / 2, t = b.exactCenterY() - s / 2;
        float r = l + s, m = t + s / 2, btm = t + s;
        canvas.drawLine(l, m, r, m, paint);
        if (state == IconState.ARROW) { // 返回箭头
            canvas.drawLine(l, m, l + s / 2, t, paint);
            canvas.drawLine(l, m, l + s / 2, btm, paint);
        } else { // 三横线菜单
            canvas.drawLine(l, t + s / 6, r, t + s / 6, paint);
            canvas.drawLine(l, btm - s / 6, r, btm - s / 6, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
