/*
 * A Gallery for a banner that removes the spacing between items and the fading of unselected ones.
 * Each fling moves at most one item, however fast it is.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 顶部广告栏：横向画廊，每次滑动只翻一张
 */
public class TopGallery extends Gallery {

    public TopGallery(Context context) {
        this(context, null);
    }

    public TopGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
    }

    // 选中项在布局时生效，选中回调随后才发出（调用方先选中、再添加指示点）
    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向右滑看上一张，向左滑看下一张
        int position = getSelectedItemPosition() + (velocityX > 0 ? -1 : 1);
        if (position >= 0 && position < getCount()) {
            setSelection(position, true);
        }
        return true;
    }
}
