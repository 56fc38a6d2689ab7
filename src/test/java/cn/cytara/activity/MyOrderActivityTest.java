/*
 * Checks MyOrderActivity's order tabs against the Backend after creating three orders for the test
 * user: goods 1 left unpaid, goods 2 marked paid, and goods 3 left unpaid and made last. The order
 * helper builds each order with price 3 and type 0. rows waits until a tab's recycler holds the
 * given number of orders, plus one extra item, and has a bound first row. The test then cancels,
 * pays and downloads from the rows and pulls the cancelled tab, checking toasts, backend state and
 * started intents.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cytara.Testing;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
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
     * Returns the backend's stored order, whose no field the test later uses to find it.
     */
    private JsonObject order(int goodsId, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", goodsId);
        o.addProperty("title", title);
        o.addProperty("cover", "http://images.vendor.example/goods/" + goodsId + ".jpg");
        o.addProperty("price", 3);
        o.addProperty("type", 0);
        return backend.orders.add(backend.users.byField("phone", "13800000000").id, o);
    }

    /** The order list of a tab, once it shows that many rows. */
    private static RecyclerView rows(final Fragment tab, final int count) {
        Testing.idleUntil(new Testing.Condition() {
            public boolean met() {
                RecyclerView rv = tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.rvOrders);
                // count + 1 allows for one adapter item besides the orders; the bound first row is
                // what the row clicks need.
                return rv != null && rv.getAdapter().getItemCount() == count + 1 && rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return (RecyclerView) tab.getView().findViewById(R.id.rvOrders);
    }

    private static View row(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tabsListOrdersByStateCancelPayAndDownload() {
        Testing.loginAs("13800000000", "123456");
        Testing.toast();
        order(1, "年终工作总结1");
        String paid = order(2, "年终工作总结2").get("no").getAsString();
        backend.orders.markPaid(paid);
        String unpaid = order(3, "年终工作总结3").get("no").getAsString();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vpPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // all orders, newest first; the unpaid ones
        assertEquals(unpaid, ((TextView) row(rows(tabs.getItem(0), 3), 0, R.id.tvNo)).getText().toString());
        // Two orders are unpaid: goods 3 and goods 1.
        RecyclerView unpaidRows = rows(tabs.getItem(1), 2);
        // A row stretches to the recycler's full width.
        assertEquals(unpaidRows.getWidth(), unpaidRows.findViewHolderForAdapterPosition(0).itemView.getWidth());
        // the cancelled tab loads with nothing in it
        pager.setCurrentItem(2);
        // The pager keeps the pages next to the current one, so tab 3 gets its view and loads
        // empty.
        Testing.idleUntil(() -> tabs.getItem(3).getView() != null && tabs.getItem(3).getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // cancelling the newest unpaid order, confirmed in the dialog, takes it off the unpaid tab
        row(unpaidRows, 0, R.id.btnCannel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals("订单已取消", Testing.toast());
        rows(tabs.getItem(1), 1);
        // The backend now stores status 2 for the cancelled order.
        assertEquals(2, backend.orders.byNo(unpaid).get("status").getAsInt());

        // paying the remaining unpaid order: the order screen, then the web payment
        row(unpaidRows, 0, R.id.btnStatus).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        OrderActivity pay = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        Testing.click(pay, R.id.btnPay);
        next = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebH5PayActivity.class.getName(), next.getComponent().getClassName());
        // NO00000001 is the order made first, goods 1, the one still unpaid.
        assertEquals("NO00000001", ((GoodsOrderBean) next.getSerializableExtra("goodsOrder")).getNo());

        // a paid order offers its download page
        pager.setCurrentItem(2);
        RecyclerView paidRows = rows(tabs.getItem(2), 1);
        assertEquals("立即下载", ((TextView) row(paidRows, 0, R.id.btnStatus)).getText().toString());
        row(paidRows, 0, R.id.btnStatus).performClick();
        next = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebH5PayActivity.class.getName(), next.getComponent().getClassName());
        // The download page's address carries the paid order's number.
        assertEquals("http://www.api.downhost.example/app/newdown?no=" + paid, next.getStringExtra("url"));

        // a pull on the cancelled tab lists the order cancelled above
        pager.setCurrentItem(3);
        // The cancel came after this tab had already loaded empty, so only a pull shows it.
        Testing.pull(tabs.getItem(3).getView().findViewById(R.id.xrOrders));
        rows(tabs.getItem(3), 1);
        assertEquals(View.GONE, tabs.getItem(3).getView().findViewById(R.id.emptyView).getVisibility());
    }
}
