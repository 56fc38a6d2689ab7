/*
 * Robolectric test of the course home list in NewHomeActivity, against a test Backend started
 * before each test. It waits for the first 20 contents, then taps a row and the banner to check
 * the screens they open. Next it scrolls to the end to page to 25 with the load-more view hidden.
 * Finally it pulls to refresh back to 20, which makes the load-more view visible again.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cytara.Testing;
import cn.cytara.activity.NewCourseActivity;
import cn.cytara.activity.NewCourseListsActivity;
import cn.cytara.activity.NewHomeActivity;
import cn.cytara.adapter.NewHomeAdapter;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.lib.view.TopGallery;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pagesCourseContentsAndOpensACourseOrTheBannerList() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        final RecyclerView rv = home.findViewById(R.id.rvHomes);
        final NewHomeAdapter adapter = (NewHomeAdapter) rv.getAdapter();
        waitForRows(adapter, 20);

        // 列表项（位置 0 是广告头）打开课程详情
        assertEquals(rv.getWidth(), rv.findViewHolderForAdapterPosition(1).itemView.getWidth());
        // Position 1 is the first content row and opens NewCourseActivity with that content's
        // bean.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("学习视频1", ((DevContentsBean) next.getSerializableExtra("contents")).getName());
        TopGallery banner = home.findViewById(R.id.gyRecommend);
        // The gallery's first child, clicked at position 0, opens the content list for id 13.
        banner.performItemClick(banner.getChildAt(0), 0, 0);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewCourseListsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(13, next.getIntExtra("id", 0));

        // 滑到底加载第 2 页（5 条），不足 20 条后不再加载
        rv.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the adapter's last position starts the second page.
        waitForRows(adapter, 25);
        // The 5-row page is below the 20-row page size, so the load-more view is hidden. After the
        // refresh brings back 20 rows it shows again.
        assertEquals(View.GONE, adapter.getCustomLoadMoreView().getVisibility());

        // 下拉刷新重新取第 1 页
        rv.scrollToPosition(0);
        Testing.idle(100);
        Testing.pull(home.findViewById(R.id.xrHomes));
        waitForRows(adapter, 20);
        assertEquals(View.VISIBLE, adapter.getCustomLoadMoreView().getVisibility());
    }

    private static void waitForRows(final NewHomeAdapter adapter, final int rows) {
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return adapter.getAdapterItemCount() == rows;
            }
        });
        // The extra idle after the count matches gives the RecyclerView time to lay out the new
        // rows before view holders are looked up.
        Testing.idle(50);
    }
}
