/*
 * Exercises LoginActivity against the test Backend: a successful login through Testing.loginAs,
 * the form checks that run in turn, and the links to registration and password recovery. The first
 * test wraps the backend's own user/login route so it can record each request body while still
 * answering as before.
 */
package cn.cytara.activity;

import android.content.Intent;

import cn.cytara.Testing;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void logsInStoresTheLoginAndRemembersThePhone() {
        // Keeps the existing route so the wrapper can hand each call on to it after recording the
        // body.
        final Backend.Route login = backend.routeOf("user/login");
        final StringBuilder form = new StringBuilder();
        backend.route("user/login", call -> {
            form.append(new String(call.body, "UTF-8"));
            return login.answer(call);
        });
        Testing.loginAs("13800000000", "123456");
        // the password goes in the request's form body, not in its address
        assertTrue(form.toString().contains("pwd=123456"));
        assertEquals("小穗", Contact.getUserLoginBean(RuntimeEnvironment.getApplication()).getData().getName());
        // The stored token must match the one the backend holds for this user.
        assertEquals(backend.users.byField("phone", "13800000000").get("token"),
                SharedUtils.getToken(RuntimeEnvironment.getApplication()));
        // A new login screen fills in the last phone number used.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", ((android.widget.EditText) again.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void refusesMissingOrWrongInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click fills only what the previous toast asked for, so the checks are met in turn:
        // phone missing, password missing, phone format (12345 fails it), then the backend's
        // verdict.
        click(login, R.id.btnLogin);
        assertEquals("请输入手机号", toast());
        type(login, R.id.etPhone, "12345");
        click(login, R.id.btnLogin);
        assertEquals("请输入密码", toast());
        type(login, R.id.etPwd, "123456");
        click(login, R.id.btnLogin);
        assertEquals("手机号格式错误", toast());
        type(login, R.id.etPhone, "13800000000");
        type(login, R.id.etPwd, "wrong");
        click(login, R.id.btnLogin);
        // A wrong password keeps the screen open and stores no login.
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(Contact.getUserLoginBean(login));
    }

    @Test
    public void linksOpenRegisterAndForget() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnRegister);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        click(login, R.id.tvForget);
        assertTrue(shadowOf(login).getNextStartedActivity().getComponent().getClassName().endsWith("ForgetActivity"));
    }
}
