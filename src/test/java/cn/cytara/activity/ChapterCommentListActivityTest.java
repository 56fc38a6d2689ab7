package cn.cytara.activity;

import android.content.Intent;
import android.view.View;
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

import static org.junit.Assert.assertEquals;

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
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return empty.findViewById(R.id.rlEmtpy).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, empty.findViewById(R.id.lvComments).getVisibility());
    }
}
