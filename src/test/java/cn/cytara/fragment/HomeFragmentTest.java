/*
 * Robolectric tests for the four sub-tabs of HomeActivity's pager, against a test Backend started
 * before each test. setUp builds the activity and keeps its ViewPager. page() selects a tab and
 * returns its fragment's view. pageThrough() drives a two-column goods list from its first 20
 * items to 32 with the load-more button, then opens the first goods. The tests cover the featured
 * selections, the newest and activities pages with the activities banner, the promotion web flow
 * down to a VIP order, and an activities page whose banner answer has no list.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.GoodsListsActivity;
import cn.cytara.activity.HomeActivity;
import cn.cytara.activity.OrderActivity;
import cn.cytara.activity.WebPromotionH5Activity;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Backend backend;
    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Testing.idle(100);
        pager = (ViewPager) home.findViewById(R.id.vpPager);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Shows the sub-tab and returns its page's view. */
    private View page(int index) {
        pager.setCurrentItem(index);
        Testing.idle(100);
        // getView is non-null only if getItem hands back the fragment the pager already attached.
        // A freshly built fragment has no view, so the app's adapter must return existing
        // instances.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static int count(View list) {
        // Goods are split over two columns, so the total is the child count of both. A page of 20
        // reads 20 however it is split.
        return ((ViewGroup) list.findViewById(R.id.llLeft)).getChildCount() + ((ViewGroup) list.findViewById(R.id.llRight)).getChildCount();
    }

    /** Waits for the first page, loads the next one and opens the first goods; returns its id. */
    private int pageThrough(final View list) {
        // The first page holds 20 goods and one load-more click adds 12, making 32. The button is
        // then gone, since the list has ended.
        Testing.idleUntil(() -> count(list) == 20);
        list.findViewById(R.id.tvLoadMore).performClick();
        Testing.idleUntil(() -> count(list) == 32);
        assertEquals(View.GONE, list.findViewById(R.id.tvLoadMore).getVisibility());
        ((ViewGroup) list.findViewById(R.id.llLeft)).getChildAt(0).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Returns the goodsId of the first left-column item, which lets callers check each page's
        // sort order.
        return details.getIntExtra("goodsId", 0);
    }

    @Test
    public void subTabsAndTheFeaturedSelections() {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.indicator);
        // The tab strip has exactly four titles, checked in order below.
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"精选", "最新", "活动", "定制"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        final ListView selects = (ListView) page(0).findViewById(R.id.lvSelects);
        // 8 sub-categories of 4 goods: two rows each, after the banner header
        Testing.idleUntil(() -> selects.getAdapter().getCount() == 17);
        View row = selects.getAdapter().getView(1, null, selects);
        assertEquals("工作总结", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // In row 1, the right goods grid opens goods id 2, and tvMore opens the goods list of
        // category 11.
        row.findViewById(R.id.gvRightGoods).performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("goodsId", 0));
        row.findViewById(R.id.tvMore).performClick();
        Intent lists = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListsActivity.class.getName(), lists.getComponent().getClassName());
        assertEquals(11, ((CategoryBean) lists.getSerializableExtra("category")).getId());
        // Row 2 is the second row of the same sub-category, so its title strip is hidden.
        assertEquals(View.GONE, selects.getAdapter().getView(2, null, selects).findViewById(R.id.rlTitle).getVisibility());
    }

    @Test
    public void newestAndActivitiesPageThroughTheGoodsAndTheBannerOpensThePromotion() {
        // newest first: 2026-11-28
        assertEquals(27, pageThrough(page(1).findViewById(R.id.lvGoods)));
        View free = page(2);
        // most downloaded first
        assertEquals(32, pageThrough(free.findViewById(R.id.lvGoods)));
        AdapterView<?> banner = (AdapterView<?>) free.findViewById(R.id.gyRecommend);
        // There are two dots, one for each of the two banners.
        assertEquals(2, ((ViewGroup) free.findViewById(R.id.llDot)).getChildCount());
        // The click uses a position far past the banner count, so the click handler must map it
        // onto one of the two banners. The promotion it opens carries url "13" and a goodsOrder of
        // type 1.
        banner.performItemClick(null, 2001, 2001);
        Intent promotion = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPromotionH5Activity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("13", promotion.getStringExtra("url"));
        assertEquals(1, ((GoodsOrderBean) promotion.getSerializableExtra("goodsOrder")).getType());

        // 活动页里的链接打开同一活动的下一页，在那里点 order:// 进入 ¥59 VIP 订单
        Testing.loginAs("13800000000", "123456");
        // Each hop builds a new WebPromotionH5Activity from the previous Intent and feeds a URL to
        // its WebViewClient. A link to the same promotion's next page stays in a promotion screen.
        Intent inner = follow(Robolectric.buildActivity(WebPromotionH5Activity.class, promotion).setup().get(), "http://promo.example/13/2");
        assertEquals(WebPromotionH5Activity.class.getName(), inner.getComponent().getClassName());
        Intent order = follow(Robolectric.buildActivity(WebPromotionH5Activity.class, inner).setup().get(), "order://vip");
        OrderActivity orderScreen = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
        assertEquals("VIP充值订单", ((TextView) orderScreen.findViewById(R.id.tvGoodTitle)).getText().toString());
    }

    @Test
    public void activitiesWithoutBannersStillListTheGoods() {
        // the banners answer success with no list
        JsonObject none = new JsonObject();
        // code 1 with a msg and no list field is a success answer whose banner list is absent.
        none.addProperty("code", 1);
        none.addProperty("msg", "成功");
        // The banner path is answered by this handler for this test, before tab 2 is first opened.
        backend.route("recommend/newlists", call -> none);
        final View free = page(2);
        Testing.idleUntil(() -> count(free.findViewById(R.id.lvGoods)) == 20);
        // Without banners there are no dots, while the goods list still fills its first 20.
        assertEquals(0, ((ViewGroup) free.findViewById(R.id.llDot)).getChildCount());
    }

    /** Taps a link on the web page and returns the screen that it starts. */
    private static Intent follow(WebPromotionH5Activity page, String url) {
        // Calls shouldOverrideUrlLoading on the WebViewClient that Robolectric recorded, as a tap
        // on the link would. It then reads the next Intent the page started, which is null if
        // nothing was started.
        WebView web = page.findViewById(R.id.wvWeb);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return shadowOf(page).getNextStartedActivity();
    }
}
