/*
 * Robolectric test of the user tab of HomeActivity for a logged-in member. It edits the test
 * Backend's user record, logs in, opens HomeActivity and finds the MyFragment view. It then checks
 * the name and VIP texts and taps each row to check which screen it starts. Last, it opens the
 * follow dialog and waits for its code image.
 */
package cn.cytara.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.activity.DownManagerActivity;
import cn.cytara.activity.HomeActivity;
import cn.cytara.activity.MyCollectActivity;
import cn.cytara.activity.MyOrderActivity;
import cn.cytara.activity.RechargeVipActivity;
import cn.cytara.activity.SettingActivity;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.dialog.FollowDialog;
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

import static cn.cytara.Testing.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View my, int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndVipStateOpensEachRowAndTheFollowCode() {
        // a second-level member whose membership ends in three days, with no sex in her profile
        JsonObject user = backend.users.byField("phone", "13800000000").data;
        user.remove("sex");
        user.addProperty("vipStatus", 1);
        user.addProperty("vipType", 2);
        // vipendTime is in seconds: now/1000, plus 3 days (259200 s), plus 600 s. The extra 10
        // minutes keeps the time left above 3 whole days while the test runs, so the tag reads 3
        // days.
        user.addProperty("vipendTime", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 24 * 3600 + 600));
        Testing.loginAs("13800000000", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.btnMy);
        Testing.idle(100);
        assertTrue(home.findViewById(R.id.btnMy).isSelected());
        // Finds MyFragment among the manager's fragments by type; get() throws if none was added.
        View my = home.fragmentManager.getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get().getView();
        assertEquals("小穗", text(my, R.id.tvUserName));
        assertEquals("会员用户", text(my, R.id.tvVipStatus));
        assertEquals("10个/天", text(my, R.id.tvVipRecharge));
        assertEquals("续费会员", text(my, R.id.tvVip));
        assertEquals("（3天后到期）", text(my, R.id.tvTag));

        int[] rows = {R.id.rlCollect, R.id.rlOrder, R.id.rlDown, R.id.rlSetting, R.id.rlVip, R.id.rlHelp, R.id.rlCustomer};
        Class<?>[] screens = {MyCollectActivity.class, MyOrderActivity.class, DownManagerActivity.class, SettingActivity.class,
                RechargeVipActivity.class, WebH5Activity.class, WebH5Activity.class};
        // rows and screens are parallel arrays, so row i must start screens[i]. The help and
        // customer rows both open WebH5Activity.
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        my.findViewById(R.id.rlFollow).performClick();
        // The follow dialog is not shown at once after the tap, so the test waits for the latest
        // dialog to become a FollowDialog.
        Testing.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FollowDialog);
        final Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(follow.isShowing());
        // The test only ends once ivCode has a drawable set.
        Testing.idleUntil(() -> ((ImageView) follow.findViewById(R.id.ivCode)).getDrawable() != null);
    }
}
