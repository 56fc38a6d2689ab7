// Stand-in for the XRefreshView library's container: pull down past a threshold to refresh, and
// reaching the last row of the RecyclerView child loads more.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {
    private final int touchSlop;
    private final int refreshHeight;
    private View headerView;
    private RecyclerView recyclerView;
    private XRefreshViewListener listener;
    private boolean pullLoadEnable;
    private boolean moveForHorizontal;
    private boolean loadComplete;
    private boolean refreshing;
    private boolean loading;
    private int pinnedTime;
    private float downX, downY;

    /**
     * The library's listener also has onRelease and onHeaderMove callbacks for the header drag;
     * this stub reports only refresh and load-more.
     */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    // 布局里的 RecyclerView 子控件：监听滚动到底部以加载更多
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof RecyclerView)) {
            return;
        }
        recyclerView = (RecyclerView) child;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
        // 加载更多的底部视图只在可加载时显示
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                updateFooter();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    /**
     * Pull-to-refresh works only after a header is set here, because canPull needs one; the
     * library adds its own default header, so it can refresh without one being set.
     */
    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        updateFooter();
    }

    /** 刷新结束后头部再停留的毫秒数 */
    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    /** true 时横向滑动交给子控件，不触发下拉 */
    public void setMoveForHorizontal(boolean enable) {
        moveForHorizontal = enable;
    }

    /**
     * After pinnedTime the header jumps straight to zero height, whereas the library scrolls it
     * back with an animation.
     */
    public void stopRefresh() {
        refreshing = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    setHeaderHeight(0);
                }
            }
        }, pinnedTime);
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void setHeaderHeight(int height) {
        if (headerView != null) {
            headerView.getLayoutParams().height = Math.max(0, height);
            headerView.requestLayout();
        }
    }

    private void updateFooter() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter<?>) recyclerView.getAdapter()).getCustomLoadMoreView();
            if (footer != null) {
                footer.setVisibility(pullLoadEnable && !loadComplete ? VISIBLE : GONE);
            }
        }
    }

    private void checkLoadMore() {
        if (!pullLoadEnable || loadComplete || loading || refreshing || listener == null
                || !(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) {
            return;
        }
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) recyclerView.getAdapter();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View last = lm == null || lm.getChildCount() == 0 ? null : lm.getChildAt(lm.getChildCount() - 1);
        if (adapter.getAdapterItemCount() > 0 && last != null
                && recyclerView.getChildAdapterPosition(last) == adapter.getItemCount() - 1) {
            loading = true;
            listener.onLoadMore(false);
        }
    }

    private boolean canPull() {
        return headerView != null && !refreshing && recyclerView != null && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !canPull()) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX), dy = ev.getY() - downY;
        return dy > touchSlop && !(moveForHorizontal && dx > dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    // 阻尼：头部高度为手指下拉距离的一半
                    setHeaderHeight((int) ((ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull() && headerView.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh(true);
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
