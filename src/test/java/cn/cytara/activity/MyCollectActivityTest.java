/*
 * Checks MyCollectActivity's three tabs of collected goods, courses and chapters against the
 * Backend, after filling the test user's collect lists there directly. loaded switches the pager
 * to a tab and waits until it shows either its empty view or real rows. clickFirst opens the first
 * entry and returns the intent that was started. Later steps pull a tab after changing the backend
 * or signing out, and a second test checks that a pull lists nothing when the base config is
 * missing.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.cytara.Testing;
import cn.cytara.lib.utils.Contact;
import cn.cytara.server.Backend;
import cn.cytara.server.Users;
import cn.zallevan.mobile.excel.R;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static cn.cytara.fragment.StoreFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The tab's page once its list has loaded (its empty view shown, or a first row in place above the footer). */
    private static View loaded(final ViewPager pager, final int tab, final int list) {
        pager.setCurrentItem(tab);
        final Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                View v = f.getView();
                // A goods grid counts as loaded with one title; a recycler needs more than one
                // item, because one is its footer, plus a bound first row that can be clicked.
                return v != null && (v.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                        || (list == R.id.lvGoods ? titles(v).size() > 0
                        : ((RecyclerView) v.findViewById(list)).getAdapter().getItemCount() > 1
                        && ((RecyclerView) v.findViewById(list)).findViewHolderForAdapterPosition(0) != null));
            }
        });
        return f.getView();
    }

    private static Intent clickFirst(MyCollectActivity collects, View page, int list) {
        // Recycler rows are clicked on rlCorse when it is present and on the row itself otherwise;
        // goods are clicked on the first child of the llLeft column.
        View rows = page.findViewById(list);
        if (rows instanceof RecyclerView) {
            // a course row takes clicks on its body
            View row = ((RecyclerView) rows).findViewHolderForAdapterPosition(0).itemView;
            (row.findViewById(R.id.rlCorse) != null ? row.findViewById(R.id.rlCorse) : row).performClick();
        } else {
            ((ViewGroup) rows.findViewById(R.id.llLeft)).getChildAt(0).performClick();
        }
        return shadowOf(collects).getNextStartedActivity();
    }

    @Test
    public void tabsListTheCollectsOpenTheirDetailsAndShowEmpty() {
        Testing.loginAs("13800000000", "123456");
        Users.User u = backend.users.byField("phone", "13800000000");
        // Goods 7 is listed first, ahead of goods 3, so it is the one the first click opens.
        u.goodsCollects.addAll(Arrays.asList(3, 7));
        u.chapterCollects.add(2);
        MyCollectActivity collects = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ViewPager pager = (ViewPager) collects.findViewById(R.id.vpPager);
        View goods = loaded(pager, 0, R.id.lvGoods);
        assertEquals(Arrays.asList("商务路演3", "年终工作总结3"), titles(goods));
        assertEquals(7, clickFirst(collects, goods, R.id.lvGoods).getIntExtra("goodsId", 0));
        // No course is collected yet, so the course tab shows its empty view.
        assertEquals(View.VISIBLE, loaded(pager, 1, R.id.rvCourses).findViewById(R.id.emptyView).getVisibility());
        Intent chapter = clickFirst(collects, loaded(pager, 2, R.id.rvSkills), R.id.rvSkills);
        assertEquals(ChapterDetailsActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(2, chapter.getIntExtra("chapterId", 0));

        // a pull on the empty course tab lists a course collected since
        u.courseCollects.add(4);
        View courses = loaded(pager, 1, R.id.rvCourses);
        // The course was added after the tab had loaded, so only the pull brings it in.
        Testing.pull(courses.findViewById(R.id.xrCourses));
        Testing.waitForRows((RecyclerView) courses.findViewById(R.id.rvCourses), 1);
        assertEquals(View.GONE, courses.findViewById(R.id.emptyView).getVisibility());
        Intent course = clickFirst(collects, courses, R.id.rvCourses);
        assertEquals(CoursePlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(4, course.getIntExtra("courseId", 0));

        // signed out in the settings: a pull on the goods tab is refused and empties it
        View shown = loaded(pager, 0, R.id.lvGoods);
        // Signing out happens on a separate SettingActivity; the already-shown goods tab is pulled
        // afterwards.
        Testing.click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tvLogin);
        Testing.pull(shown.findViewById(R.id.lvGoods));
        Testing.idleUntil(() -> shown.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, titles(shown).size());
    }

    @Test
    public void restoredWithoutTheBaseConfigThePullsSendNothing() {
        // the app comes back after its process was killed: the login is stored, the base config is not
        Testing.loginAs("13800000000", "123456");
        Contact.setBaseBean(null);
        MyCollectActivity collects = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ViewPager pager = (ViewPager) collects.findViewById(R.id.vpPager);
        pager.setCurrentItem(1);
        // Gives the pager time to create the course tab's view before it is looked up.
        Testing.idle(100);
        View courses = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        Testing.pull(courses.findViewById(R.id.xrCourses));
        // A fixed wait, since nothing should arrive to wait for; getAdapterItemCount is read
        // because getItemCount also counts the footer.
        Testing.idle(1000);
        assertEquals(0, ((BaseRecyclerAdapter<?>) ((RecyclerView) courses.findViewById(R.id.rvCourses)).getAdapter()).getAdapterItemCount());
    }
}
