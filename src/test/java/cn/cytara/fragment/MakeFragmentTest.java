/*
 * Robolectric tests for the custom tab of HomeActivity and the designer screens it opens.
 * openDesigner() selects pager page 3, waits for two designers and taps one; position 0 opens
 * DesignActivity and position 1 opens ServiceActivity. pay() is the payment path both screens
 * share. Tapping tvPayment must show a DesignPayDialog, the typed price goes into the order, and
 * pay() returns the GoodsOrderBean that the started OrderActivity receives. The tests edit the
 * Backend's seed data before the screens load it.
 */
package cn.cytara.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.DesignActivity;
import cn.cytara.activity.FullPlayActivity;
import cn.cytara.activity.HomeActivity;
import cn.cytara.activity.LoginActivity;
import cn.cytara.activity.OrderActivity;
import cn.cytara.activity.ServiceActivity;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.dialog.DesignPayDialog;
import cn.cytara.server.Backend;
import cn.jzvd.JZVideoPlayer;
import cn.zallevan.mobile.excel.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeFragmentTest {
    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the custom tab, waits for the designers and taps the one at the position. */
    private Intent openDesigner(int position) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpPager);
        pager.setCurrentItem(3);
        Testing.idle(100);
        // getItem(3) must return the fragment the pager already attached; otherwise getView is
        // null here.
        final ListView designers = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.lvDesigners);
        // The designers ListView may still have no adapter while loading, so the null check keeps
        // the condition from throwing as it is polled.
        Testing.idleUntil(() -> designers.getAdapter() != null && designers.getAdapter().getCount() == 2);
        // The click passes a null view, so the item listener may rely only on the position and id.
        designers.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Pays the price through the pay dialog; returns the order the screen opens. */
    private GoodsOrderBean pay(android.app.Activity screen, String price) {
        click(screen, R.id.tvPayment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog Robolectric recorded must be a showing DesignPayDialog, so any other
        // dialog shown after the tap fails here.
        assertTrue(dialog instanceof DesignPayDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etPrice)).setText(price);
        dialog.findViewById(R.id.tvSure).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        // Confirming the price must start OrderActivity from the screen that showed the dialog.
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        return (GoodsOrderBean) order.getSerializableExtra("goodsOrder");
    }

    @Test
    public void aDesignersWorksPlayAndThePaymentNeedsALogin() {
        // 第 2 个作品没有定制单价
        backend.data.getAsJsonArray("works").get(1).getAsJsonObject().remove("unitPrice");
        Intent open = openDesigner(0);
        assertEquals(DesignActivity.class.getName(), open.getComponent().getClassName());
        DesignActivity design = Robolectric.buildActivity(DesignActivity.class, open).setup().get();
        final ListView works = (ListView) design.findViewById(R.id.lvWorks);
        // The works ListView gets its adapter only after loading, so the wait checks for null
        // before counting the two works.
        Testing.idleUntil(() -> works.getAdapter() != null && works.getAdapter().getCount() == 2);
        works.performItemClick(null, 0, 0);
        Intent play = shadowOf(design).getNextStartedActivity();
        assertEquals(FullPlayActivity.class.getName(), play.getComponent().getClassName());
        // The row shows a playNum of 13 after the tap, and the wait below checks that the
        // backend's stored count reached 13 too.
        assertEquals("13", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.tvPlayNum)).getText().toString());
        // 显示过第 1 个作品的行复用给第 2 个：不留第 1 个的单价
        TextView price = works.getAdapter().getView(1, works.getAdapter().getView(0, null, works), works).findViewById(R.id.tvUnitPrice);
        // getView(1) is given row 0's view as convertView, which is the reuse case. Work 2 has no
        // unitPrice, so the text must be reset to empty rather than keep work 1's price.
        assertEquals("", price.getText().toString());
        Testing.idleUntil(() -> backend.data.getAsJsonArray("works").get(0).getAsJsonObject().get("playNum").getAsInt() == 13);
        FullPlayActivity full = Robolectric.buildActivity(FullPlayActivity.class, play).setup().get();
        JZVideoPlayer player = (JZVideoPlayer) full.findViewById(R.id.videoplayer);
        assertEquals("http://files.vendor.example/works/1.mp4", player.getCurrentUrl());
        // Right after setup, the player holds the work's video URL and is in the preparing state.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // Before login, the payment tap shows a toast and opens LoginActivity instead of the
        // dialog. After loginAs, the same tap goes through pay().
        click(design, R.id.tvPayment);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(design).getNextStartedActivity().getComponent().getClassName());
        Testing.loginAs("13800000000", "123456");
        GoodsOrderBean order = pay(design, "120");
        // The price is compared with delta 0, so the typed 120 must come back exactly as 120.
        assertEquals(120, order.getPrice(), 0);
        assertEquals(1, order.getSellerId());
        assertEquals(2, order.getType());
    }

    @Test
    public void theServicePageOffersTheOrderAndTheTaobaoLink() {
        // Position 1 opens ServiceActivity. Login happens before that screen is built, so pay()
        // reaches the dialog directly.
        Intent open = openDesigner(1);
        assertEquals(ServiceActivity.class.getName(), open.getComponent().getClassName());
        Testing.loginAs("13800000000", "123456");
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, open).setup().get();
        WebView web = (WebView) service.findViewById(R.id.wvWeb);
        assertEquals("http://www.app.example/designer/2", shadowOf(web).getLastLoadedUrl());
        GoodsOrderBean order = pay(service, "80");
        assertEquals("远程安装服务订单", order.getTitle());
        assertEquals(2, order.getSellerId());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gotaobao://id=5566");
        Intent taobao = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("https://h5.m.taobao.com/awp/core/detail.htm?id=5566", taobao.getDataString());
    }
}
