/*
 * Checks the comments page of the course player. Course 1 lists two seeded comments with name,
 * star and content. Course 2 shows the empty view and leaves the list without an adapter. The file
 * also posts a comment from an account with an empty name, then checks that a row recycled from a
 * named comment shows the empty name.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.CourseCommentActivity;
import cn.cytara.activity.CoursePlayActivityTest;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonParser;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CourseCommentFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The comments page of the course once its list has answered. */
    static View comments(int courseId) {
        // Page index 2 is the comments page. The wait accepts either outcome, because an empty
        // answer leaves the adapter unset and shows the empty view instead.
        final View page = CoursePlayActivityTest.page(CoursePlayActivityTest.open(courseId).get(), 2);
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return ((ListView) page.findViewById(R.id.lvComments)).getAdapter() != null
                        || page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
            }
        });
        return page;
    }

    /**
     * Builds the row at pos without a recycled view and returns the text of the TextView with the
     * given id.
     */
    public static String row(ListView lv, int pos, int id) {
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCommentsOrShowsTheEmptyView() {
        ListView lv = comments(1).findViewById(R.id.lvComments);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("学员小张", row(lv, 0, R.id.tvName));
        assertEquals("（5星）", row(lv, 0, R.id.tvStar));
        assertEquals("例子很实用", row(lv, 1, R.id.tvContent));

        View empty = comments(2);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());
        assertEquals(null, ((ListView) empty.findViewById(R.id.lvComments)).getAdapter());
    }

    @Test
    public void aCommentWithoutANameShowsNoOtherNameInARecycledRow() {
        // 没有昵称的账号评价课程 1
        backend.users.add("123456", new JsonParser().parse("{\"phone\":\"13900000000\",\"name\":\"\",\"avatar\":\"\"}").getAsJsonObject());
        Testing.loginAs("13900000000", "123456");
        CourseCommentActivity send = Robolectric.buildActivity(CourseCommentActivity.class, new Intent().putExtra("courseId", 1)).setup().get();
        Testing.type(send, R.id.etContent, "很有帮助");
        Testing.click(send, R.id.btnSend);
        // The send activity finishes once its post is answered, so the new comment exists before
        // the list is loaded.
        Testing.idleUntil(send::isFinishing);
        ListView lv = comments(1).findViewById(R.id.lvComments);
        // Passes the row built for position 1 as the convertView for position 0. Its name would
        // show unless the adapter overwrites it. The new comment is expected at position 0.
        View row = lv.getAdapter().getView(0, lv.getAdapter().getView(1, null, lv), lv);
        assertEquals("", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("很有帮助", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
    }
}
