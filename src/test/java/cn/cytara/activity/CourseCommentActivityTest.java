/*
 * Robolectric test that a course comment posted from the course play screen appears in that
 * screen's comments tab. Course 3 starts with no comments, so the tab shows its empty view. The
 * comment button opens the comment screen, where an empty send is refused and a four-star comment
 * is sent. After the play screen resumes, the list shows one row with that text, the star label
 * and the logged-in user's name.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static cn.cytara.fragment.CourseCommentFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseCommentActivityTest {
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
    public void refusesAnEmptyCommentAndSendsOneThatThenIsListed() {
        Testing.loginAs("13800000000", "123456");
        // a course with no comments yet: its comments page shows the empty view
        ActivityController<CoursePlayActivity> play = CoursePlayActivityTest.open(3);
        final View page = CoursePlayActivityTest.page(play.get(), 2);
        Testing.idleUntil(() -> page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        click(play.get(), R.id.tvComment);
        Intent next = shadowOf(play.get()).getNextStartedActivity();
        // The play screen is paused while the comment screen is in front, so resume() below brings
        // it back as when the user returns from the comment screen.
        play.pause();
        CourseCommentActivity c = Robolectric.buildActivity(CourseCommentActivity.class, next).setup().get();
        click(c, R.id.btnSend);
        assertEquals("请输入评价内容", toast());
        assertFalse(c.isFinishing());
        ((RatingBar) c.findViewById(R.id.rbAssess)).setRating(4);
        type(c, R.id.etContent, "函数讲得透彻");
        click(c, R.id.btnSend);
        assertEquals("评价成功", toast());
        assertTrue(c.isFinishing());

        play.resume();
        final ListView lv = page.findViewById(R.id.lvComments);
        // Waits for both an adapter and exactly one row, because the list is filled from the
        // backend reply and the earlier empty state may still be shown.
        Testing.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
        assertEquals("函数讲得透彻", row(lv, 0, R.id.tvContent));
        assertEquals("（4星）", row(lv, 0, R.id.tvStar));
        assertEquals("小穗", row(lv, 0, R.id.tvName));
    }
}
