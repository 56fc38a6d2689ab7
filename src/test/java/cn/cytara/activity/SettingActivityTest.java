/*
 * Logs in, then checks that each settings row starts its matching screen. Signing out must go to
 * LoginActivity, finish the settings screen and clear the stored login and token. Once the
 * server's sign-out answer arrives, no cookie may remain for the service host.
 */
package cn.cytara.activity;

import cn.cytara.Testing;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.cookie.CookieManger;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import android.app.Application;
import android.content.Intent;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.cytara.Testing.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void rowsOpenTheirScreensAndSignOutClearsTheLogin() {
        Testing.loginAs("13800000000", "123456");
        final Application app = RuntimeEnvironment.getApplication();
        final HttpUrl service = HttpUrl.parse("http://service.vendor.example/");
        // Precondition: the login left a cookie for the service host. Without it, the final wait
        // would pass without proving anything.
        assertFalse(new CookieManger(app).loadForRequest(service).isEmpty());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i].
        int[] rows = {R.id.rlInfo, R.id.rlPwd, R.id.rlFeedback, R.id.rlAgreement};
        Class<?>[] screens = {PersonalActivity.class, ModifyPwdActivity.class, FeedbackActivity.class, WebH5Activity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            Intent next = shadowOf(setting).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // Clicked again because the loop already took the agreement intent; getNextStartedActivity
        // removes each intent it returns.
        click(setting, R.id.rlAgreement);
        assertEquals("http://www.app-site.example/agreement.html", shadowOf(setting).getNextStartedActivity().getStringExtra("url"));

        click(setting, R.id.tvLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // Login and token are cleared as part of the click. The cookie is only dropped once the
        // sign-out answer arrives, so it is polled instead of asserted.
        assertNull(Contact.getUserLoginBean(app));
        assertNull(SharedUtils.getToken(app));
        // the server's sign-out answer drops the session cookie
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return new CookieManger(app).loadForRequest(service).isEmpty();
            }
        });
    }
}
