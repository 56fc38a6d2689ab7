/*
 * Hosts the study fragment in a bare Robolectric activity while a test backend runs. It checks
 * that there are exactly two tabs with their labels, that selecting the second tab moves the pager
 * to page 1, and that both lists fill up.
 */
package cn.cytara.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    /**
     * Set in setUp and stopped in tearDown, so it is already running when the fragment's lists
     * start loading.
     */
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
    public void showsCoursesAndSkillsTabs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its tab layout and pager can be looked
        // up on the very next lines; a plain commit would leave them null until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyFragment()).commitNow();
        TabLayout tabs = (TabLayout) host.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) host.findViewById(R.id.vpPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("视频教程", tabs.getTabAt(0).getText().toString());
        assertEquals("技能论坛", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        Testing.idle(100);
        assertEquals(1, pager.getCurrentItem());
        // 两页都在标签页里加载了各自的第 1 页（20 行加底部）
        final RecyclerView courses = (RecyclerView) host.findViewById(R.id.rvCourses);
        final RecyclerView skills = (RecyclerView) host.findViewById(R.id.rvSkills);
        // Both lists are looked up and waited on because a ViewPager keeps the page beside the
        // current one built, so rvCourses still exists after switching to the second tab.
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return courses.getAdapter().getItemCount() > 20 && skills.getAdapter().getItemCount() > 20;
            }
        });
        // isShown checks that the skills list and each of its ancestors are VISIBLE and attached
        // to a window.
        assertTrue(host.findViewById(R.id.rvSkills).isShown());
    }
}
