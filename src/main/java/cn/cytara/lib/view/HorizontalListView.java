/*
 * Lays adapter items side by side in one row and lets the user drag the row sideways. setAdapter
 * and the data observer both call populate, which rebuilds every child from the adapter and wires
 * its click to performItemClick. onMeasure adds up the child widths, onLayout places the children
 * left to right, and clamp keeps the scroll offset inside the content. onInterceptTouchEvent
 * decides when a horizontal drag starts, and onTouchEvent turns each move into a scrollTo.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：条目从左到右排列，可左右拖动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * downX is where the current touch began and decides when the drag passes touchSlop; lastX is
     * the previous move position and gives the scroll delta.
     */
    private float downX, lastX;
    private boolean dragging;
    private int touchSlop;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the replaced adapter from calling populate on this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollTo(0, 0);
        populate();
    }

    /**
     * 重新生成全部条目
     */
    private void populate() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // A child without params gets wrap-content width and match-parent height;
                // onMeasure uses a width only when it is a positive explicit value.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                final int position = i;
                final long id = adapter.getItemId(i);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, position, id);
                    }
                });
                // addViewInLayout does not request a layout for each child; the single
                // requestLayout after the loop covers all of them.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height, each child gets that height minus the vertical padding; otherwise
        // children measure at their natural height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getPaddingLeft() + getPaddingRight(), height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Children are never limited in width. Example: three wrap-content children of 100 px
            // with 10 px padding on each side ask for 320 px, and resolveSize then fits that to
            // the parent's spec.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Clamping again after layout keeps the offset valid when the content or the view gets
        // narrower, for example after fewer items arrive.
        scrollTo(clamp(getScrollX()), 0);
    }

    /**
     * 限制横向滚动范围
     */
    private int clamp(int x) {
        // content is the right edge of the last child plus the right padding. Example: 800 px of
        // content in a 300 px wide view allows scrollX from 0 to 500. When the content is narrower
        // than the view the upper bound is negative, and max pins the offset to 0.
        int content = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() + getPaddingRight() : 0;
        return Math.max(0, Math.min(x, content - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is more than touchSlop away horizontally from the down point,
                // the gesture becomes a drag. Returning true takes the event stream from the
                // child, and the parent is asked not to intercept.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // lastX restarts here so the first scroll step does not jump by the slop
                    // distance.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right (positive delta) lowers scrollX and reveals items on the
                // left; clamp keeps the offset in range.
                scrollTo(clamp(getScrollX() - (int) (ev.getX() - lastX)), 0);
                lastX = ev.getX();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
