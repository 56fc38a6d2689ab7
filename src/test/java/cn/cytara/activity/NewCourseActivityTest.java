/*
 * Checks the course content screen against the test backend. Given a DevContentsBean that carries
 * only an id, the screen loads the content's name and its comments. Each row shows a name, text
 * and time, and the comment button starts NewCommitActivity with the same id. The second test
 * feeds one row back into getView for the next position. It shows that a comment without a name
 * clears the name left in the reused view.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCourseActivityTest {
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
    public void showsTheContentItsCommentsAndOpensTheCommentForm() {
        DevContentsBean contents = new DevContentsBean();
        contents.setId(1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCourseActivity.class).putExtra("contents", contents);
        NewCourseActivity course = Robolectric.buildActivity(NewCourseActivity.class, start).setup().get();
        final TextView name = course.findViewById(R.id.tvName);
        final ListView lv = course.findViewById(R.id.lvComments);
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // Both the title and the list must be filled before asserting; waiting on just one
                // could leave the other still empty when it is checked.
                return name.getText().length() > 0 && lv.getAdapter().getCount() > 0;
            }
        });
        assertEquals("开发者课程1", name.getText().toString());
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("小穗", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("讲得很细，跟着做一遍就会了", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("2026-11-20 09:30", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        Testing.click(course, R.id.btnComment);
        // getNextStartedActivity takes the intent the click started without running the new
        // screen, so only its target and extras are checked.
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals(NewCommitActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing id extra fail the check instead of passing by chance.
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void aCommentWithoutANameShowsNoNameInARecycledRow() {
        // 课程 3 的第 2 条评论没有名字
        DevContentsBean contents = new DevContentsBean();
        contents.setId(3);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCourseActivity.class).putExtra("contents", contents);
        ListView lv = Robolectric.buildActivity(NewCourseActivity.class, start).setup().get().findViewById(R.id.lvComments);
        // The lambda works because Testing.Condition has the single method met.
        Testing.idleUntil(() -> lv.getAdapter().getCount() == 2);
        // Row 0's view is passed as convertView for position 1, so the adapter reuses it. Row 0
        // has a name, so an empty name here proves the adapter overwrites the field even when the
        // comment has none.
        View row = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
        assertEquals("", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("课件在哪里下载？", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
    }
}
