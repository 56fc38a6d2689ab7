/*
 * Exercises the home screen's four bottom tabs against the test backend. The helper shown finds
 * the one visible fragment in the activity's fragmentManager, and tab clicks a tab and idles so
 * the fragment transaction can run. As a guest, the My tab only toasts and starts LoginActivity,
 * and the store tab stays on screen. A logged-in user opens an item from the skill and store tabs
 * and sees her name on the My tab. After logging out in SettingActivity, the resumed home falls
 * back to the first tab.
 */
package cn.cytara.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.fragment.NewHomeFragment;
import cn.cytara.fragment.NewMyFragment;
import cn.cytara.fragment.NewSkillFragment;
import cn.cytara.fragment.NewStoreFragment;
import cn.cytara.lib.utils.Contact;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.fragment.StoreFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The tab fragment now on screen. */
    private static Class<?> shown(NewHomeActivity home) {
        // Stays null if no fragment is visible, so a caller comparing against a class fails in
        // that case too.
        Class<?> shown = null;
        for (Fragment f : home.fragmentManager.getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment would find shown already set and fail here, so at most
                // one tab fragment may be on screen.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** Taps a bottom tab and lets the fragment transaction run. */
    private static void tab(NewHomeActivity home, int id) {
        click(home, id);
        // The click only queues the fragment change; idling lets it commit before shown inspects
        // the manager.
        Testing.idle(50);
    }

    @Test
    public void fourTabsSwitchAndMySendsAGuestToLogin() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals(NewHomeFragment.class, shown(home));
        tab(home, R.id.btnDesign);
        assertEquals(NewSkillFragment.class, shown(home));
        tab(home, R.id.btnBbs);
        assertEquals(NewStoreFragment.class, shown(home));
        assertTrue(home.findViewById(R.id.btnBbs).isSelected());
        tab(home, R.id.btnMy);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A guest's tap on My must not switch away from the tab already shown.
        assertEquals(NewStoreFragment.class, shown(home));
        tab(home, R.id.btnHome);
        assertEquals(NewHomeFragment.class, shown(home));
    }

    @Test
    public void forumStoreAndMyTabsLoadAndOpenTheirScreens() {
        // a user with no sex in her profile; the store's hot categories not yet fetched
        backend.users.byField("phone", "13800000000").data.remove("sex");
        // Clearing the shared static makes the store tab fetch the hot categories itself instead
        // of using a value left in it.
        Contact.categoryHotsBean = null;
        Testing.loginAs("13800000000", "123456");
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        tab(home, R.id.btnDesign);
        final RecyclerView skills = home.findViewById(R.id.rvSkills);
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // The count comes from the library adapter's data, while getChildAt below also
                // needs the rows laid out, hence the extra idle after this wait.
                return ((BaseRecyclerAdapter<?>) skills.getAdapter()).getAdapterItemCount() > 0;
            }
        });
        Testing.idle(50);
        skills.getChildAt(0).performClick();
        assertEquals(ChapterDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tab(home, R.id.btnBbs);
        final ViewGroup goods = home.findViewById(R.id.llLeft);
        // the goods follow the hot categories shown, those of PPT模板
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // titles is the StoreFragmentTest helper that collects the goods list's titles;
                // waiting for this one title shows that the goods of the expected category have
                // loaded.
                return titles(home.findViewById(R.id.lvGoods)).contains("年终工作总结1");
            }
        });
        // The hot categories strip holds three views once loaded.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.hlvCategorys)).getChildCount());
        // A tap on the first child of the left goods column opens the detail screen for that goods
        // item.
        goods.getChildAt(0).performClick();
        assertEquals(GoodsDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tab(home, R.id.btnMy);
        assertEquals(NewMyFragment.class, shown(home));
        assertEquals("小穗", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        // 在设置页退出登录后回到本页："我的"交回第一个标签
        controller.pause();
        click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tvLogin);
        controller.resume();
        Testing.idle(50);
        assertEquals(NewHomeFragment.class, shown(home));
    }
}
