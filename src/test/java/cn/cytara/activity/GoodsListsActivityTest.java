/*
 * Opens GoodsListsActivity for category 11 under parent 9 against the test Backend and checks the
 * two tabs of its pager and the filter popup. The shows helper waits until a tab's grid holds
 * exactly the expected titles with the expected first one at the head, so order is checked only at
 * the head. The filter steps pick entries in the popup grid and watch the featured tab refill or
 * fall back to its empty view.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static cn.cytara.fragment.StoreFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListsActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits until the fragment's goods grid shows these titles, the first one first. */
    private static void shows(final Fragment tab, final String... expected) {
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                // A tab with no view yet counts as not loaded; titles comes from
                // StoreFragmentTest.
                List<String> shown = tab.getView() == null ? null : titles(tab.getView());
                // Set equality plus the size check makes a duplicated title fail; an empty
                // expectation needs only an empty grid, since the head check is skipped.
                return shown != null && new HashSet<>(shown).equals(new HashSet<>(Arrays.asList(expected)))
                        && shown.size() == expected.length && (shown.isEmpty() || shown.get(0).equals(expected[0]));
            }
        });
    }

    @Test
    public void tabsListTheCategoryAndTheFilterRefreshesTheCurrentTab() {
        // a child category of PPT without goods
        backend.data.getAsJsonArray("categories").add(new JsonParser().parse("{\"id\":14,\"name\":\"空分类\",\"parent_id\":9}"));
        CategoryBean category = new CategoryBean();
        category.setId(11);
        category.setName("工作总结");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListsActivity.class)
                .putExtra("category", category).putExtra("parent_id", 9);
        GoodsListsActivity lists = Robolectric.buildActivity(GoodsListsActivity.class, intent).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) lists.findViewById(R.id.vpPager)).getAdapter();
        // featured: the featured ones; hot: all, most downloaded first
        shows(pages.getItem(0), "年终工作总结3", "年终工作总结1");
        shows(pages.getItem(1), "年终工作总结4", "年终工作总结3", "年终工作总结2", "年终工作总结1");

        Testing.click(lists, R.id.ivScreen);
        GridView screen = (GridView) shadowOf(lists.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gvScreen);
        // The popup's grid is expected to offer five entries once category 14 exists.
        assertEquals(5, screen.getCount());
        // Picking position 2 refills the featured tab with the 商务路演 goods, and the empty view must
        // stay hidden.
        screen.performItemClick(null, 2, 2);
        shows(pages.getItem(0), "商务路演3", "商务路演1");
        assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.emptyView).getVisibility());
        // Position 4 yields no goods, so the test waits for the empty view and then expects no
        // titles.
        screen.performItemClick(null, 4, 4);
        final View featured = pages.getItem(0).getView();
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                return featured.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, titles(featured).size());
    }
}
