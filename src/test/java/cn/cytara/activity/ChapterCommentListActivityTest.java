/*
 * Robolectric tests of the chapter comment list, where the backend holds two comments for chapter
 * 1 and none for chapter 2. One test checks the first row's name and text, and that the empty view
 * replaces the list for chapter 2. The other adds a user whose avatar is an empty string and posts
 * a comment as that user. It then rebinds a row that already shows an avatar to the new comment,
 * to check that the old picture does not stay in the reused view.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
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

import com.google.gson.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class ChapterCommentListActivityTest {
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
    public void listsCommentsOrShowsEmpty() {
        final ChapterCommentListActivity a = Robolectric.buildActivity(ChapterCommentListActivity.class,
                new Intent().putExtra("chapterId", 1)).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lvComments);
        // Rows exist only after the backend reply sets the adapter; reading the count earlier
        // would hit a null adapter.
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小穗", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("很实用，已经学会了", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        // 没有评论的文章显示空页
        final ChapterCommentListActivity empty = Robolectric.buildActivity(ChapterCommentListActivity.class,
                new Intent().putExtra("chapterId", 2)).setup().get();
        // The empty chapter is awaited through its empty view turning visible, and only then is
        // the list checked to be GONE.
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return empty.findViewById(R.id.rlEmtpy).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, empty.findViewById(R.id.lvComments).getVisibility());
    }

    @Test
    public void aCommentWithoutAvatarDoesNotKeepTheAvatarOfTheRecycledRow() {
        // 新注册的账号没有头像
        backend.users.add("123456", new JsonParser().parse("{\"phone\":\"13900000000\",\"name\":\"新同学\",\"avatar\":\"\"}").getAsJsonObject());
        Testing.loginAs("13900000000", "123456");
        Intent intent = new Intent().putExtra("chapterId", 1);
        ChapterCommentActivity send = Robolectric.buildActivity(ChapterCommentActivity.class, intent).setup().get();
        Testing.type(send, R.id.etContent, "学会了");
        Testing.click(send, R.id.btnSumbit);
        // The list is opened only after the send screen finishes, so the new comment is already
        // stored when the list loads.
        Testing.idleUntil(send::isFinishing);
        final ListView list = (ListView) Robolectric.buildActivity(ChapterCommentListActivity.class, intent).setup().get().findViewById(R.id.lvComments);
        // 第 2 行（小穗）显示出头像后，把这一行复用给第 1 行的新评论
        Testing.idleUntil(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(1).findViewById(R.id.ivAvatar)).getDrawable() != null);
        ImageView avatar = (ImageView) list.getChildAt(1).findViewById(R.id.ivAvatar);
        Drawable old = avatar.getDrawable();
        // Passing child 1 as convertView makes the adapter reuse that row for position 0, the new
        // comment, whose avatar string is empty.
        list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals("新同学", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // assertNotSame compares identity, so the drawable must be replaced or cleared rather than
        // left as the earlier object.
        assertNotSame(old, avatar.getDrawable());
    }
}
