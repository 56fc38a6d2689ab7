/*
 * Robolectric tests for CourseFragment hosted in a bare FragmentActivity, run against a test
 * Backend that is started before each test and stopped after it. The first test scrolls the course
 * list to page it from 20 rows to 25. It checks that no third page arrives, then pulls to refresh
 * back to 20 rows. Finally it taps a row's course area and its add area and checks the Intents
 * they start. The second test clears the base config in Contact and checks that neither the first
 * load nor a pull fills the list.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import cn.cytara.Testing;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.utils.Contact;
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
public class CourseFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Every test talks to this backend. JUnit runs tearDown even when a test fails, so it is
        // always stopped.
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pagesRefreshesAndOpensCoursesAndLector() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        final RecyclerView rv = (RecyclerView) host.findViewById(R.id.rvCourses);
        Testing.waitForRows(rv, 20);
        // 滚到底部：加载第 2 页（最后 5 门），之后不再加载
        rv.scrollToPosition(20);
        Testing.waitForRows(rv, 25);
        // Scrolling to the last row again would start one more load if paging went on. The
        // one-second idle gives such a load time to land, so a count still at 25 shows the 5-row
        // page ended paging.
        rv.scrollToPosition(25);
        Testing.idle(1000);
        assertEquals(25, count(rv));
        // 回到顶部下拉刷新：重新取第 1 页
        rv.scrollToPosition(0);
        Testing.idle(100);
        Testing.pull(host.findViewById(R.id.xrCourses));
        Testing.waitForRows(rv, 20);
        // A row as wide as the RecyclerView checks that rows fill the list's width after the
        // refresh.
        assertEquals(rv.getWidth(), rv.findViewHolderForAdapterPosition(0).itemView.getWidth());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlCorse).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        // After the refresh, the first row is course id 1.
        assertEquals(1, play.getIntExtra("courseId", 0));
        rv.scrollToPosition(19);
        Testing.idle(100);
        rv.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.rlAdd).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app-host.example/course/lector.html", web.getStringExtra("url"));
    }

    @Test
    public void withoutTheBaseConfigAPullSendsNothing() {
        // the first load is skipped without the base config; so is the pull
        Contact.setBaseBean(null);
        // The base config is cleared before the host and fragment are built, so the fragment's
        // first load already runs without it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        Testing.pull(host.findViewById(R.id.xrCourses));
        Testing.idle(1000);
        assertEquals(0, count((RecyclerView) host.findViewById(R.id.rvCourses)));
    }

    /**
     * Reads the row count from the refresh library's BaseRecyclerAdapter rather than the
     * RecyclerView's child count, which only covers rows that are laid out.
     */
    private static int count(RecyclerView rv) {
        return ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) rv.getAdapter()).getAdapterItemCount();
    }
}
