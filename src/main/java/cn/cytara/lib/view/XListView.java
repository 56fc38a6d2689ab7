/*
 * A two-column staggered list inside a ScrollView, with a pull-down refresh header and a load-more
 * footer. populate runs on setAdapter and on every adapter change and rebuilds both columns.
 * dispatchTouchEvent watches every gesture; when the list is at the top, it turns a downward drag
 * into growth of the refresh header. The ScrollView's scroll callback reports the first visible
 * item and starts load-more when the footer comes into view. refreshing and loading stay true
 * until the caller calls stopRefresh and stopLoadMore.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cytara.lib.R;
import cn.cytara.lib.view.core.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流列表（条目放入较短的一列），下拉刷新、上拉或点击加载更多。
 * 列表位置：0 为刷新头，其后为 addHeaderView 加入的头部，再后为适配器条目。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

    private ScrollView scrollView;
    private LinearLayout llRefresh, llHeaders, llColumns, llLeft, llRight;
    private ProgressBar pbRefresh;
    private TextView tvRefresh, tvLoadMore;
    private ListAdapter adapter;
    private IXListViewListener listener;
    private List<View> itemViews = new ArrayList<>();
    /**
     * refreshing and loading block a new refresh or load-more while one is pending; pulling marks
     * a gesture that the refresh header owns.
     */
    private boolean pullLoadEnable, refreshing, loading, pulling;
    private float downY, lastY;
    private int refreshHeight, touchSlop;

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

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header height that decides between refresh and snap-back on release: 60 dp, for example
        // 180 px at density 3.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onScrolled(t);
            }
        };
        View content = LayoutInflater.from(context).inflate(R.layout.view_xlistview, scrollView, false);
        scrollView.addView(content);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llRefresh = (LinearLayout) content.findViewById(R.id.llRefresh);
        pbRefresh = (ProgressBar) content.findViewById(R.id.pbRefresh);
        tvRefresh = (TextView) content.findViewById(R.id.tvRefresh);
        llHeaders = (LinearLayout) content.findViewById(R.id.llHeaders);
        llColumns = (LinearLayout) content.findViewById(R.id.llColumns);
        llLeft = (LinearLayout) content.findViewById(R.id.llLeft);
        llRight = (LinearLayout) content.findViewById(R.id.llRight);
        tvLoadMore = (TextView) content.findViewById(R.id.tvLoadMore);
        tvLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Old item views are dropped, so the new adapter is never given views from another adapter
        // as convertView.
        itemViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    /**
     * Item positions are worked out in populate, so a header added after it changes the reported
     * positions only from the next populate.
     */
    public void addHeaderView(View view) {
        llHeaders.addView(view);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 开关加载更多，关闭时隐藏底部
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        tvLoadMore.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        pbRefresh.setVisibility(View.GONE);
        // Collapsing the header while refreshing is false lets setRefreshHeight restore the
        // pull-down hint.
        setRefreshHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        tvLoadMore.setText("加载更多");
    }

    /**
     * 按适配器重新摆放全部条目，每个条目放入当前较短的一列
     */
    private void populate() {
        llLeft.removeAllViews();
        llRight.removeAllViews();
        // The previous views are kept only to be passed back as convertView for the same index.
        List<View> old = itemViews;
        itemViews = new ArrayList<>();
        if (adapter == null) {
            return;
        }
        // Before the first layout getWidth returns 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int widthSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int leftHeight = 0, rightHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            // Ties go to the left column. Example: item 0 (300 px) goes left, item 1 (200 px) goes
            // right, and item 2 also goes right because 300 > 200.
            LinearLayout column = leftHeight <= rightHeight ? llLeft : llRight;
            View item = adapter.getView(i, i < old.size() ? old.get(i) : null, column);
            // Position 0 is the refresh header, so with two added headers item 0 is reported as
            // position 3.
            final int position = 1 + llHeaders.getChildCount() + i;
            final long id = adapter.getItemId(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, id);
                }
            });
            column.addView(item);
            // Each item is measured at exactly half the width with unlimited height, and that
            // height decides where the next item goes.
            item.measure(widthSpec, heightSpec);
            if (column == llLeft) {
                leftHeight += item.getMeasuredHeight();
            } else {
                rightHeight += item.getMeasuredHeight();
            }
            itemViews.add(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A pull starts only when the view is enabled, no refresh is running, the scroll
                // is at its very top and the finger has moved down more than touchSlop since the
                // down event.
                if (!pulling && isEnabled() && !refreshing && scrollView.getScrollY() == 0
                        && ev.getY() - downY > touchSlop) {
                    // 开始下拉：取消子视图的触摸，之后的事件由刷新头处理
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel copy goes through normal dispatch, so the children and the
                    // ScrollView drop the gesture before the header takes it over.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // The header grows by half of each finger movement, so a 100 px drag adds 50
                    // px. Moving back up shrinks it, and setRefreshHeight keeps it at 0 or more.
                    setRefreshHeight(llRefresh.getLayoutParams().height + (int) (dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // A release beyond refreshHeight starts a refresh and holds the header at
                    // refreshHeight; otherwise the header snaps shut.
                    if (llRefresh.getLayoutParams().height > refreshHeight) {
                        startRefresh();
                    } else {
                        setRefreshHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = llRefresh.getLayoutParams();
        lp.height = Math.max(0, height);
        llRefresh.setLayoutParams(lp);
        if (!refreshing) {
            tvRefresh.setText(lp.height > refreshHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startRefresh() {
        refreshing = true;
        setRefreshHeight(refreshHeight);
        pbRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards against repeated calls from the footer click and from scrolling, and does nothing
        // while load-more is off.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        tvLoadMore.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * 滚动时回调首个可见位置，底部露出时加载更多
     */
    private void onScrolled(int scrollY) {
        if (listener != null) {
            // first becomes the index of the first item in adapter order whose bottom, offset by
            // llColumns' top, lies below scrollY; it stays at the item count when no item does.
            int first = itemViews.size();
            for (int i = 0; i < itemViews.size(); i++) {
                if (llColumns.getTop() + itemViews.get(i).getBottom() > scrollY) {
                    first = i;
                    break;
                }
            }
            // Uses the same numbering as clicks: the refresh header, then the added headers, then
            // the items.
            listener.onScroll(1 + llHeaders.getChildCount() + first, scrollY);
        }
        // The footer counts as shown once its top is above the bottom edge of the visible area.
        // Example: with scrollY 1000 and an 800 px tall ScrollView, a footer top of 1700 starts
        // load-more.
        if (tvLoadMore.getVisibility() == View.VISIBLE && tvLoadMore.getTop() < scrollY + scrollView.getHeight()) {
            startLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onScroll(int item, int ScrollY);
    }
}
