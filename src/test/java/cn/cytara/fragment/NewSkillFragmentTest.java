/*
 * Robolectric tests for NewSkillFragment in a bare FragmentActivity, against a test Backend. The
 * first test pages the chapter list from 20 rows to 25, checks that paging stops, refreshes, and
 * opens the third row's chapter. The second starts with the backend stopped, so the first load
 * fails and the no-network view appears. It then restarts the backend and retries through
 * loadingView, expecting 5 recommended rows. The third strips the cover and category from the
 * second chapter and rebinds row 0's holder to it, checking that no stale values remain.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.ChapterDetailsActivity;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSkillFragmentTest {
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
    public void pagesRefreshesAndOpensChapters() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewSkillFragment()).commitNow();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.rvSkills);
        Testing.waitForRows(rv, 20);
        // 滚到底部加载第 2 页（最后 5 篇），之后不再加载
        rv.scrollToPosition(20);
        Testing.waitForRows(rv, 25);
        rv.scrollToPosition(25);
        // The idle is long enough for a further load to finish if one were sent, so 25 rows still
        // means none was.
        Testing.idle(1000);
        assertEquals(25, ((BaseRecyclerAdapter<?>) rv.getAdapter()).getAdapterItemCount());
        // 回到顶部下拉刷新：重新取第 1 页
        rv.scrollToPosition(0);
        Testing.idle(100);
        Testing.pull(host.findViewById(R.id.xrSkills));
        Testing.waitForRows(rv, 20);
        // Position 2 is the third chapter, id 3.
        assertEquals(rv.getWidth(), rv.findViewHolderForAdapterPosition(2).itemView.getWidth());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChapterDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("chapterId", 0));
    }

    @Test
    public void aRetryAfterAFailedFirstLoadListsTheRecommendedChapters() throws Exception {
        // Stopping the backend before the fragment exists makes its first request fail, which
        // shows llNoWifi.
        backend.stop();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewSkillFragment()).commitNow();
        Testing.idleUntil(() -> host.findViewById(R.id.llNoWifi).getVisibility() == View.VISIBLE);
        // The field is reassigned so that tearDown stops the restarted backend, not the one
        // already stopped.
        backend = Testing.start();
        // The retry tap reloads from the restarted backend. This time the list holds 5 recommended
        // chapters, and the third is chapter 9.
        host.findViewById(R.id.loadingView).performClick();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.rvSkills);
        Testing.waitForRows(rv, 5);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(9, shadowOf(host).getNextStartedActivity().getIntExtra("chapterId", 0));
    }

    @Test
    public void aPostWithoutCoverOrCategoryShowsNoneOfTheRecycledRow() {
        // 第 2 篇没有封面和分类；把显示过第 1 篇的行复用给它
        JsonObject second = backend.data.getAsJsonArray("chapters").get(1).getAsJsonObject();
        // The fields are removed from the backend data before the fragment loads, so the list
        // arrives without them.
        second.remove("cover");
        second.remove("categoryName");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewSkillFragment()).commitNow();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.rvSkills);
        Testing.waitForRows(rv, 20);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        ImageView cover = row.itemView.findViewById(R.id.ivCover);
        // The test waits until row 0's cover has a drawable, so there is something a rebind could
        // leave behind.
        Testing.idleUntil(() -> cover.getDrawable() != null);
        Drawable old = cover.getDrawable();
        // Binding position 1 into row 0's holder stands in for recycling. The title must change,
        // the category must be empty, and the cover must no longer be row 0's drawable.
        rv.getAdapter().onBindViewHolder(row, 1);
        assertEquals("技巧分享2：快速求和", ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvCategoryName)).getText().toString());
        assertNotSame(old, cover.getDrawable());
    }
}
