/*
 * Robolectric test of StoreFragment inside HomeActivity, against a test Backend with extra goods
 * added to its seed data. It waits for the hot categories and the first 20 goods, then pages once
 * to 26 and opens a hot category. It switches the top category through the popup menu and checks
 * that the hot categories and goods reload. Then it opens a goods and the search screen. titles()
 * reads the two-column grid, left column first, and is how the test sees the list.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.GoodsListsActivity;
import cn.cytara.activity.HomeActivity;
import cn.cytara.activity.SearchActivity;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
        // categoryHotsBean is a static field, so it is cleared before each test. A value left by
        // an earlier test in the same process is then not seen by this one.
        Contact.categoryHotsBean = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The titles of the two-column goods grid: left column, then right. */
    public static List<String> titles(View list) {
        // Titles come out in column order: the left column top to bottom, then the right one. This
        // is not the reading order across rows.
        List<String> titles = new ArrayList<>();
        for (int col : new int[]{R.id.llLeft, R.id.llRight}) {
            ViewGroup c = (ViewGroup) list.findViewById(col);
            for (int i = 0; i < c.getChildCount(); i++) {
                titles.add(((TextView) c.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void listsHotCategoriesAndGoodsPagesSwitchesCategoryAndOpensScreens() {
        // 20 more featured PPT goods, newer than the seed ones: the first page is full
        JsonArray goods = backend.data.getAsJsonArray("goods");
        // Each copy clones goods 0, gives it id 100+i, a new title and a later createTime, and
        // adds that id to featured. For example, i = 19 gives id 119 and title 新品19. These 20
        // newer featured goods fill the first page.
        for (int i = 0; i < 20; i++) {
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", 100 + i);
            g.addProperty("title", "新品" + i);
            g.addProperty("createTime", "2026-12-" + (10 + i) + " 10:00:00");
            goods.add(g);
            backend.data.getAsJsonArray("featured").add(100 + i);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Testing.click(home, R.id.btnDesign);
        Testing.idle(50);
        View view = null;
        // The loop keeps the view of the last StoreFragment. If there is none, view stays null and
        // the next lookup throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            view = f instanceof StoreFragment ? f.getView() : view;
        }
        final View store = view;
        final ViewGroup hots = (ViewGroup) store.findViewById(R.id.hlvCategorys);
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                // Both must hold: 3 hot categories and a full first page of 20 titles.
                return hots.getChildCount() == 3 && titles(store).size() == 20;
            }
        });
        // 新品19 on the first page shows that the added goods sort ahead of the seed ones.
        assertTrue(titles(store).contains("新品19"));
        store.findViewById(R.id.tvLoadMore).performClick();
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                // 26 = 20 + 6: the second page adds 6 goods. Being short, it also hides load more.
                return titles(store).size() == 26;
            }
        });
        assertTrue(titles(store).contains("年终工作总结1"));
        assertEquals(View.GONE, store.findViewById(R.id.tvLoadMore).getVisibility());

        hots.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("工作总结", ((CategoryBean) next.getSerializableExtra("category")).getName());
        // Along with category 工作总结, the Intent carries parent_id 9.
        assertEquals(9, next.getIntExtra("parent_id", 0));

        // the menu switches to Word documents: its hot categories and its featured goods
        store.findViewById(R.id.tvCategoryName).performClick();
        // The category menu is a PopupWindow. Robolectric's application shadow records the latest
        // one, and llMune holds its entries.
        ViewGroup menu = (ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llMune);
        menu.getChildAt(1).performClick();
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                return titles(store).size() == 4;
            }
        });
        // After the switch there are 2 hot categories and 4 featured goods.
        assertEquals(2, hots.getChildCount());
        assertEquals("Word文档", ((TextView) store.findViewById(R.id.tvCategoryName)).getText().toString());
        assertTrue(titles(store).containsAll(Arrays.asList("应届生简历1", "应届生简历3", "房屋租赁合同1", "房屋租赁合同3")));

        ((ViewGroup) store.findViewById(R.id.llLeft)).getChildAt(0).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The test indexes the backend's goods array at goodsId − 1. It therefore relies on the
        // opened goods being a seed entry whose id is its position plus one; the added goods use
        // ids from 100.
        assertEquals(titles(store).get(0), backend.data.getAsJsonArray("goods").get(next.getIntExtra("goodsId", 0) - 1).getAsJsonObject().get("title").getAsString());
        store.findViewById(R.id.rlSearch).performClick();
        // The search bar opens SearchActivity.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
