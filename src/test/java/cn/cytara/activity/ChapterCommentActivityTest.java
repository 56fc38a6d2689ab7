/*
 * Robolectric test of the chapter comment screen, run against a backend started before each test
 * and stopped after it. A logged-in user first submits an empty comment, which is refused, and
 * then a text, which is accepted. The test then opens the chapter's comment list with the same
 * intent and checks that the comment is stored and shown as its only row.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChapterCommentActivityTest {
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
    public void refusesEmptyAndSendsAComment() {
        Testing.loginAs("13800000000", "123456");
        Intent intent = new Intent().putExtra("chapterId", 2);
        // setup() drives the activity through create, start and resume, so its views exist before
        // the clicks.
        ChapterCommentActivity a = Robolectric.buildActivity(ChapterCommentActivity.class, intent).setup().get();
        click(a, R.id.btnSumbit);
        assertEquals("请输入评论内容", toast());
        assertFalse(a.isFinishing());
        type(a, R.id.etContent, "讲得很清楚");
        click(a, R.id.btnSumbit);
        assertEquals("评论成功", toast());
        assertTrue(a.isFinishing());
        final ChapterCommentListActivity list = Robolectric.buildActivity(ChapterCommentListActivity.class, intent).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lvComments);
        // The list adapter is filled from the backend reply and not at once, so the count is read
        // only after the adapter has been set.
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return lv.getAdapter() != null;
            }
        });
        assertEquals(1, lv.getAdapter().getCount());
        TextView content = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvContent);
        assertEquals("讲得很清楚", content.getText().toString());
    }
}
