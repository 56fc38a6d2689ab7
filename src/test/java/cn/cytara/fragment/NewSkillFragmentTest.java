package cn.cytara.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.cytara.Testing;
import cn.cytara.activity.ChapterDetailsActivity;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSkillFragmentTest {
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
    public void pagesRefreshesAndOpensChapters() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewSkillFragment()).commitNow();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.rvSkills);
        waitForRows(rv, 20);
        // 滚到底部加载第 2 页（最后 5 篇），之后不再加载
        rv.scrollToPosition(20);
        waitForRows(rv, 25);
        rv.scrollToPosition(25);
        Testing.idle(1000);
        assertEquals(25, rows(rv));
        // 回到顶部下拉刷新：重新取第 1 页
        rv.scrollToPosition(0);
        Testing.idle(100);
        pull(host.findViewById(R.id.xrSkills));
        waitForRows(rv, 20);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChapterDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("chapterId", 0));
    }

    private static int rows(RecyclerView rv) {
        return ((BaseRecyclerAdapter<?>) rv.getAdapter()).getAdapterItemCount();
    }

    private static void waitForRows(final RecyclerView rv, final int n) {
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return rows(rv) == n;
            }
        });
    }

    /** 手指在列表顶部下拉 400 像素后松开 */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
    }
}
