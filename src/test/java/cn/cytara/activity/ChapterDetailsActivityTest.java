/*
 * Robolectric tests of the chapter details screen. A logged-in user sees the chapter title, text,
 * author, two images and comment count, collects the chapter and then opens its comment list. A
 * guest who taps collect is sent to login instead.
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
import org.robolectric.shadows.ShadowToast;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterDetailsActivityTest {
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
     * Returns only after the list adapter is set, so callers can read the header and rows straight
     * away.
     */
    private static ChapterDetailsActivity open(int chapterId) {
        Intent intent = new Intent().putExtra("chapterId", chapterId);
        final ChapterDetailsActivity a = Robolectric.buildActivity(ChapterDetailsActivity.class, intent).setup().get();
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return ((ListView) a.findViewById(R.id.lvChapter)).getAdapter() != null;
            }
        });
        return a;
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsChapterCollectsAndOpensComments() {
        Testing.loginAs("13800000000", "123456");
        // Clears the recorded toasts so that only those raised from here on are seen.
        ShadowToast.reset();
        ChapterDetailsActivity a = open(1);
        ListView list = (ListView) a.findViewById(R.id.lvChapter);
        assertEquals("技巧分享1：快速求和", text(list, R.id.tvTitle));
        assertEquals("第1篇：用 Alt+= 一键求和。", text(list, R.id.tvContent));
        assertEquals("小穗", text(list, R.id.tvUserName));
        // 头部加两张配图
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the header, so position 1 is the first image row.
        assertEquals("步骤1", text(list.getAdapter().getView(1, null, list), R.id.tvDescription));
        assertEquals("2人参与评论", text(a.getWindow().getDecorView(), R.id.tvCommentNum));
        // The collect icon starts enabled for a chapter not yet collected and is disabled once it
        // is collected; this is how the screen shows the state.
        assertTrue(a.findViewById(R.id.ivCollect).isEnabled());
        click(a, R.id.ivCollect);
        assertEquals("收藏成功", toast());
        assertFalse(a.findViewById(R.id.ivCollect).isEnabled());
        // The backend, not only the UI, must hold chapter 1 in this user's collection.
        assertTrue(backend.users.byField("phone", "13800000000").chapterCollects.contains(1));
        // 再次打开时按服务端记录显示已收藏
        assertFalse(open(1).findViewById(R.id.ivCollect).isEnabled());
        // Clicking the comment-count row starts the comment list with the same chapter id.
        click(a, R.id.rlCommentNum);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterCommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("chapterId", 0));
    }

    @Test
    public void sendsAGuestToLogin() {
        ChapterDetailsActivity a = open(2);
        click(a, R.id.ivCollect);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The icon stays enabled because the guest collected nothing.
        assertTrue(a.findViewById(R.id.ivCollect).isEnabled());
    }
}
