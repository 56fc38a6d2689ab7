// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows what its controller loads,
// scaled to fill and cropped around the hierarchy's focus point.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private final Matrix matrix = new Matrix();
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        // Fresco's XML attributes, such as a placeholder, are not read here, unlike the library's
        // view.
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController draweeController) {
        controller = draweeController;
        if (controller != null) {
            controller.load(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            controller.load(this);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(controller).build());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller != null && controller.onTouchEvent(this, event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // 等比放大到铺满，再按焦点平移（焦点尽量居中，但不露出空白）
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // Always crops around the focus point here; the library uses the focus point only with
            // the FOCUS_CROP scale type, its default being CENTER_CROP.
            float s = Math.max(vw / dw, vh / dh);
            PointF f = hierarchy.getActualImageFocusPoint();
            float dx = Math.max(vw - dw * s, Math.min(0, vw / 2 - f.x * dw * s));
            float dy = Math.max(vh - dh * s, Math.min(0, vh / 2 - f.y * dh * s));
            matrix.setScale(s, s);
            matrix.postTranslate(Math.round(dx), Math.round(dy));
            setImageMatrix(matrix);
        }
        super.onDraw(canvas);
    }
}
