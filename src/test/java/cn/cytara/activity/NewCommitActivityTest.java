/*
 * Drives the comment form end to end against the test backend. A logged-in user opens course
 * content 2, whose list starts empty, and then the comment screen for that id. The comment screen
 * turns down an empty submission with a toast and stays open, then accepts typed text and
 * finishes. Resuming the paused course screen must refetch its comments so the new one shows under
 * the user's name. Each test gets a backend from Testing.start in setUp, and tearDown stops it.
 */
package cn.cytara.activity;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewCommitActivityTest {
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
    public void refusesAnEmptyTextThenSendsTheCommentIntoTheList() {
        Testing.loginAs("13800000000", "123456");
        DevContentsBean contents = new DevContentsBean();
        contents.setId(2);
        Intent show = new Intent(RuntimeEnvironment.getApplication(), NewCourseActivity.class).putExtra("contents", contents);
        ActivityController<NewCourseActivity> course = Robolectric.buildActivity(NewCourseActivity.class, show).setup();
        final ListView lv = course.get().findViewById(R.id.lvComments);
        // Waits before counting, so the zero is read after the course screen's comment load has
        // had time to answer, not before it starts.
        Testing.idle(300);
        assertEquals(0, lv.getAdapter().getCount());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewCommitActivity.class).putExtra("id", 2);
        // The course screen is paused while the form is on top, as it would be under a real
        // activity, so resuming it later is what must bring the new comment in.
        course.pause();
        NewCommitActivity commit = Robolectric.buildActivity(NewCommitActivity.class, start).setup().get();
        click(commit, R.id.btnSumbit);
        assertEquals("请输入评价内容", toast());
        // A refused submission must leave the form open for the user to type into.
        assertFalse(commit.isFinishing());
        Testing.type(commit, R.id.etContent, "第二课的例子很实用");
        click(commit, R.id.btnSumbit);
        assertEquals("评价成功", toast());
        assertTrue(commit.isFinishing());

        course.resume();
        // Polls until exactly one row is present; a count stuck at zero means the resumed course
        // screen did not reload its comments.
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        // getView with a null convertView inflates a fresh row, so its text comes only from the
        // adapter's data for position 0.
        TextView name = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvName);
        TextView text = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvContent);
        assertEquals("小穗", name.getText().toString());
        assertEquals("第二课的例子很实用", text.getText().toString());
    }
}
