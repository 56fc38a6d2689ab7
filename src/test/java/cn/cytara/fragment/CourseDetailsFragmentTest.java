/*
 * Opens course 5 in the course player and checks the details page's title, price, counters,
 * teacher name and signature. It then waits until the teacher avatar has loaded into its
 * ImageView.
 */
package cn.cytara.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.CoursePlayActivityTest;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the text of the view with the given id; the cast fails for any view that is not a
     * TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCoursesTextAndImage() {
        // Page index 0 is the details page. Its texts are asserted right after setup without
        // waiting, while the avatar is polled because it loads later.
        final View page = CoursePlayActivityTest.page(CoursePlayActivityTest.open(5).get(), 0);
        assertEquals("Excel实战第5课", text(page, R.id.tvTitle));
        assertEquals("¥3.0", text(page, R.id.tvType));
        assertEquals("最近学习55人    最近收藏5人    累计评价0人", text(page, R.id.tvDetails));
        assertEquals("王老师", text(page, R.id.tvName));
        assertEquals("十年Excel培训经验", text(page, R.id.tvSign));
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return ((ImageView) page.findViewById(R.id.ivAvatar)).getDrawable() != null;
            }
        });
    }
}
