/*
 * Covers SplashActivity's start flow against the stub backend. The splash fetches the start
 * configuration and stores it as Contact's base bean. After a delay it opens HomeActivity, or
 * NewHomeActivity when the configuration marks the app offline. The tests also check that a saved
 * token is refreshed or cleared, and that no jump happens when the activity is destroyed first or
 * the start request fails.
 */
package cn.cytara.activity;

import android.app.Application;
import android.content.Intent;

import cn.cytara.Testing;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;
    /**
     * Shared by every test for reading and writing the stored token and login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
        // The base config is static state in Contact. Clearing it keeps a stored config from an
        // earlier test from leaking into this one.
        Contact.setBaseBean(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts the splash, waits for the start answer, then for the delayed jump; returns it. */
    private Intent jumpFrom(final SplashActivity splash) {
        // Idles 1500 ms, which these tests expect to cover both the start answer and the delayed
        // jump. The first test's 500 ms check shows the jump is not yet due earlier than that.
        Testing.idle(1500);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensClassicHomeOnceAndStoresTheBaseConfig() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Testing.idle(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent home = jumpFrom(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(backend.appKey(), Contact.getBaseBean().getData().getAppKey());
        assertTrue(splash.isFinishing());
        // A further 1500 ms must start nothing more, so the jump fires only once.
        Testing.idle(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void opensNewHomeWhenOffline() {
        // Sets online to 0 in the seeded start answer under this app key, which the splash turns
        // into NewHomeActivity.
        backend.data.getAsJsonObject("start").getAsJsonObject("qq.mobile.excel").addProperty("online", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NewHomeActivity.class.getName(), jumpFrom(splash).getComponent().getClassName());
    }

    @Test
    public void refreshesAKnownTokenAndClearsAnUnknownOne() {
        String token = "tok-known";
        // The token is given to the seeded user so the server recognises it. The stored login
        // "{\"code\":1}" has no data, so non-null data afterwards proves the refresh filled it
        // from the server.
        backend.users.byField("phone", "13800000000").data.addProperty("token", token);
        SharedUtils.setToken(app, token);
        SharedUtils.setUserLogin(app, "{\"code\":1}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Testing.idleUntil(() -> Contact.getUserLoginBean(app).getData() != null);
        assertEquals("小穗", Contact.getUserLoginBean(app).getData().getName());

        // Clears the in-memory bean so the second run relies only on the stored token.
        Contact.setUserLoginBean(null);
        SharedUtils.setToken(app, "tok-unknown");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Testing.idleUntil(() -> SharedUtils.getUserLogin(app) == null);
        assertNull(Contact.getUserLoginBean(app));
    }

    @Test
    public void staysWithoutAStartAnswerAndLeavingCancelsThePendingJump() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Testing.idle(500);
        // Destroying the activity within the delay must cancel the pending jump.
        controller.pause().stop().destroy();
        assertNull(jumpFrom(controller.get()));

        // Replaces the start/app handler with an empty 500 answer. Even then, the base bean is
        // expected to be set afterwards.
        backend.route("start/app", call -> new Backend.Answer(500, "text/plain", new byte[0]));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(jumpFrom(splash));
        assertNotNull(Contact.getBaseBean());
    }
}
