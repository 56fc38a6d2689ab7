// Stand-in for Fresco's GenericDraweeHierarchy: holds the focus point the view crops around.
package com.facebook.drawee.generic;

import android.graphics.PointF;
import android.view.View;

public class GenericDraweeHierarchy {
    private final View view;
    private final PointF focusPoint = new PointF(0.5f, 0.5f);

    public GenericDraweeHierarchy(View view) {
        this.view = view;
    }

    public void setActualImageFocusPoint(PointF point) {
        focusPoint.set(point);
        view.invalidate();
    }

    public PointF getActualImageFocusPoint() {
        return focusPoint;
    }
}
