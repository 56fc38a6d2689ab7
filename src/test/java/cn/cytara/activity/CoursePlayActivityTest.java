/*
 * Robolectric tests of the course play screen, which holds a video player and three tabs: details,
 * catalog and comments. Its static helpers are shared with other tests. They open a course, return
 * a tab's page once the pager has built it, and click a catalog entry. The tests cover playing
 * entries, a locked lesson that leads to buying or VIP recharge, a member who signs out,
 * collecting the course, and back handling with full screen and player release.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.CytaraVideoPlayerView;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest {
    /**
     * Base of each video URL, to which the expected URL adds the course id and the 1-based entry
     * number; for example, course 1 at position 2 gives 1/3.mp4.
     */
    private static final String VIDEOS = "http://files.vendor.example/course/";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the course and waits until its catalog has built the tabs. */
    public static ActivityController<CoursePlayActivity> open(int courseId) {
        final ActivityController<CoursePlayActivity> c = Robolectric.buildActivity(CoursePlayActivity.class,
                new Intent().putExtra("courseId", courseId)).setup();
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // Activity.findViewById searches the whole window, so this holds as soon as the
                // catalog page's list has been inflated.
                return c.get().findViewById(R.id.lvCatelogs) != null;
            }
        });
        return c;
    }

    /** Selects the tab and returns its page once shown. */
    public static View page(final CoursePlayActivity a, final int index) {
        ((TabLayout) a.findViewById(R.id.indicator)).getTabAt(index).select();
        // The tag has the form FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>, so this finds the page of the chosen tab.
        final String tag = "android:switcher:" + R.id.vpPager + ":" + index;
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    public static void choose(CoursePlayActivity a, int pos) {
        ListView lv = page(a, 1).findViewById(R.id.lvCatelogs);
        // Building a row view for pos and passing it with pos as both position and id drives the
        // list's item click listener as a tap would.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** An order of the seed user for the course, as order/save keeps it. */
    private String order(int courseId) {
        // Returns the order's no field, which markPaid takes to switch that order to paid.
        JsonObject order = new JsonObject();
        order.addProperty("courseId", courseId);
        return backend.orders.add(1, order).get("no").getAsString();
    }

    @Test
    public void playsTheFirstVideoAndAChosenEntry() {
        Testing.loginAs("13800000000", "123456");
        backend.orders.markPaid(order(1));
        CoursePlayActivity a = open(1).get();
        CytaraVideoPlayerView player = a.findViewById(R.id.videoplayer);
        assertEquals(VIDEOS + "1/1.mp4", player.getCurrentUrl());
        TabLayout tabs = a.findViewById(R.id.indicator);
        assertEquals(3, tabs.getTabCount());
        assertEquals("详情", tabs.getTabAt(0).getText());
        assertEquals("目录", tabs.getTabAt(1).getText());
        assertEquals("评价", tabs.getTabAt(2).getText());
        choose(a, 2);
        assertEquals(VIDEOS + "1/3.mp4", player.getCurrentUrl());
    }

    @Test
    public void aLockedEntryAsksToBuyOrToBecomeVip() {
        Testing.loginAs("13800000000", "123456");
        order(5); // unpaid: still locked
        ActivityController<CoursePlayActivity> paid = open(5);
        // Entry 0 of course 5 plays, but the entry at position 1 is locked, so the player keeps
        // 1.mp4 and a dialog offers to buy.
        choose(paid.get(), 1);
        assertEquals(VIDEOS + "5/1.mp4", ((CytaraVideoPlayerView) paid.get().findViewById(R.id.videoplayer)).getCurrentUrl());
        ShadowDialog.getLatestDialog().findViewById(cn.cytara.lib.R.id.tvSure).performClick();
        Intent order = shadowOf(paid.get()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the lesson's course id and price through a serializable
        // GoodsOrderBean extra.
        GoodsOrderBean bean = (GoodsOrderBean) order.getSerializableExtra("goodsOrder");
        assertEquals(5, bean.getCourseId());
        assertEquals(3.0f, bean.getPrice(), 0.001f);
        // bought on the pay page that the order screen opens: the paid lesson plays
        OrderActivity orderPage = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
        // Opening the order screen saves a second order. The wait ends once the backend holds it,
        // and its number is marked paid before paying so that the return from the pay page finds
        // it paid.
        Testing.idleUntil(() -> backend.orders.all.size() == 2);
        String no = backend.orders.all.get(1).get("no").getAsString();
        backend.orders.markPaid(no);
        click(orderPage, R.id.btnPay);
        WebH5PayActivity pay = Robolectric.buildActivity(WebH5PayActivity.class, shadowOf(orderPage).getNextStartedActivity()).setup().get();
        WebView web = pay.findViewById(R.id.wvWeb);
        // Makes the pay page's web view client handle a return URL carrying the order number.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.payhost.example/store/newdown?no=" + no);
        // The course catalog sits in a static field of CoursePlayActivity, so the paid state can
        // be read there once the refresh after payment lands.
        Testing.idleUntil(() -> CoursePlayActivity.courseCatalogsBean.getData().isPay());
        // Contact.orderPay is a static flag shared across screens, and it is set to false here
        // before the entry is chosen again.
        Contact.orderPay = false;
        choose(paid.get(), 1);
        assertEquals(VIDEOS + "5/2.mp4", ((CytaraVideoPlayerView) paid.get().findViewById(R.id.videoplayer)).getCurrentUrl());
        paid.pause().stop().destroy();

        // Course 2 is members-only, so choosing its second entry as a non-member shows the VIP
        // dialog, whose recharge button opens RechargeVipActivity.
        CoursePlayActivity vip = open(2).get();
        choose(vip, 1);
        TextView content = ShadowDialog.getLatestDialog().findViewById(cn.cytara.lib.R.id.tvContent);
        assertEquals("您非会员用户，此教程会员观看", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(cn.cytara.lib.R.id.tvVipRecharge).performClick();
        assertEquals(RechargeVipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberPlaysAVipCourse() {
        // Makes the user a member whose membership ends one day (86400 seconds) from now; the end
        // time is stored as epoch seconds in a string.
        JsonObject data = backend.users.byField("phone", "13800000000").data;
        data.addProperty("vipStatus", 1);
        data.addProperty("vipType", 2);
        data.addProperty("vipendTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        Testing.loginAs("13800000000", "123456");
        ActivityController<CoursePlayActivity> c = open(2);
        choose(c.get(), 1);
        assertEquals(VIDEOS + "2/2.mp4", ((CytaraVideoPlayerView) c.get().findViewById(R.id.videoplayer)).getCurrentUrl());
        // signs out in the settings, then comes back: the members-only lesson does not play again
        c.pause().stop();
        click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tvLogin);
        c.restart().start().resume();
        // CURRENT_STATE_NORMAL means the player is not playing after the signed-out user returns.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, ((CytaraVideoPlayerView) c.get().findViewById(R.id.videoplayer)).currentState);
    }

    @Test
    public void collectsTheCourseAndSendsAGuestToLogin() {
        ActivityController<CoursePlayActivity> guest = open(4);
        click(guest.get(), R.id.rlCollect);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest.get()).getNextStartedActivity().getComponent().getClassName());
        guest.pause().stop().destroy();

        Testing.loginAs("13800000000", "123456");
        ShadowToast.reset();
        ActivityController<CoursePlayActivity> c = open(4);
        click(c.get(), R.id.rlCollect);
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", ((TextView) c.get().findViewById(R.id.tvCollect)).getText().toString());
        assertFalse(c.get().findViewById(R.id.rlCollect).isEnabled());
        assertTrue(backend.users.byField("phone", "13800000000").courseCollects.contains(4));
        c.pause().stop().destroy();
        // A new screen for course 4 shows the collected state from the backend by disabling the
        // collect row.
        assertFalse(open(4).get().findViewById(R.id.rlCollect).isEnabled());
    }

    @Test
    public void backLeavesFullscreenFirstAndLeavingReleasesThePlayer() {
        ActivityController<CoursePlayActivity> c = open(1);
        CytaraVideoPlayerView player = c.get().findViewById(R.id.videoplayer);
        // Entering full screen puts a player on the second floor of JZVideoPlayerManager, which
        // the next line checks.
        player.fullscreenButton.performClick();
        assertNotNull(JZVideoPlayerManager.getSecondFloor());
        // the player ignores a back within 300 ms of entering full screen (no user is that quick)
        Testing.idle(400);
        // The first back only leaves full screen and keeps the activity open.
        c.get().onBackPressed();
        assertNull(JZVideoPlayerManager.getSecondFloor());
        assertFalse(c.get().isFinishing());
        Testing.idle(400);
        assertNotEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        // Pausing the activity releases the player: its state goes back to normal and the manager
        // holds no current player.
        c.pause();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        // With no full screen left, back finishes the activity.
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }
}
