/*
 * Checks the search screen against the stub backend. Its second pager page lists child categories,
 * and a tap on one opens a screen with the category and its parent id. An empty keyword is refused
 * with a toast, while a keyword is passed on in the "search" extra. The test then builds
 * GoodsListsActivity from that same intent and waits for its third page to list the matching
 * goods.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import cn.cytara.Testing;
import cn.cytara.fragment.StoreFragmentTest;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.view.ClearEditText;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void listsChildCategoriesRefusesAnEmptyKeywordAndSearches() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = (ViewPager) search.findViewById(R.id.vpPager);
        // The pager's second page holds the category grid. Its adapter is only set once the
        // category answer arrives, hence the wait below.
        final GridView word = (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.gvCategorys);
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                return word.getAdapter() != null;
            }
        });
        assertEquals(2, word.getAdapter().getCount());
        // Position 1 is the second child category. The started intent carries that CategoryBean
        // and parent id 20.
        word.performItemClick(null, 1, 1);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("合同", ((CategoryBean) next.getSerializableExtra("category")).getName());
        assertEquals(20, next.getIntExtra("parent_id", 0));

        ClearEditText keyword = (ClearEditText) search.findViewById(R.id.etClearSearch);
        // Fires the IME search action on an empty field. This only shows a toast, so the next
        // started intent below comes from the later search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键字不能为空！", Testing.toast());
        keyword.setText("总结");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next = shadowOf(search).getNextStartedActivity();
        assertEquals("总结", next.getStringExtra("search"));
        // the goods list opens on its newest tab with the goods the keyword finds in PPT
        GoodsListsActivity lists = Robolectric.buildActivity(GoodsListsActivity.class, next).setup().get();
        // Index 2 of the goods-list pager. The test waits until its view exists and lists at least
        // one title, then compares titles as sets so their order does not matter.
        final Fragment newest = ((FragmentPagerAdapter) ((ViewPager) lists.findViewById(R.id.vpPager)).getAdapter()).getItem(2);
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                return newest.getView() != null && StoreFragmentTest.titles(newest.getView()).size() > 0;
            }
        });
        assertEquals(new HashSet<>(Arrays.asList("年终工作总结1", "年终工作总结2", "年终工作总结3", "年终工作总结4")),
                new HashSet<>(StoreFragmentTest.titles(newest.getView())));
    }
}
