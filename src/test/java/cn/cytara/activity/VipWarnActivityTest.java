/*
 * Checks that the recharge button on the VIP warning screen starts RechargeVipActivity.
 */
package cn.cytara.activity;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.cytara.Testing.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipWarnActivityTest {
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
    public void leadsToTheVipPlans() {
        VipWarnActivity a = Robolectric.buildActivity(VipWarnActivity.class).setup().get();
        click(a, R.id.btnRecharge);
        // getNextStartedActivity returns null if the click started nothing, so the chained call
        // would then fail with a NullPointerException.
        assertEquals(RechargeVipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
