/*
 * Loads the membership plans for a logged-in user against the test backend and waits for four
 * rows. It checks the first row's title, then taps recharge with the plan chosen at start and
 * again after picking row 0. Each time it reads the GoodsOrderBean handed to OrderActivity and
 * checks its price and type.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeVipActivityTest {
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
    public void listsThePlansAndOrdersTheChosenOne() {
        Testing.loginAs("13800000000", "123456");
        RechargeVipActivity a = Robolectric.buildActivity(RechargeVipActivity.class).setup().get();
        final ListView plans = a.findViewById(R.id.lvVips);
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // getChildCount counts rows laid out on screen, so waiting for 4 also makes sure
                // getChildAt(0) below has a view.
                return plans.getChildCount() == 4;
            }
        });
        assertEquals("月度会员", ((TextView) plans.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // the 99 plan is chosen at first
        click(a, R.id.btnRecharge);
        // A delta of 0 demands the exact float price, 99f.
        assertEquals(99f, order(a).getPrice(), 0);
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        click(a, R.id.btnRecharge);
        GoodsOrderBean order = order(a);
        // After row 0 is picked, the order carries that plan's price, 19.9f, compared exactly, and
        // type 1.
        assertEquals(19.9f, order.getPrice(), 0);
        assertEquals(1, order.getType());
    }

    private static GoodsOrderBean order(RechargeVipActivity a) {
        // Each call takes one started intent from the queue, so it must follow each recharge tap;
        // the intent must target OrderActivity, and its goodsOrder extra is returned.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        return (GoodsOrderBean) next.getSerializableExtra("goodsOrder");
    }
}
