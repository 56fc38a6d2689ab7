/*
 * Drives the registration screen under Robolectric against the stub Backend that Testing.start
 * launches before each test and that is stopped after it. One test fills every field and
 * registers. It then follows the new account through login into the "My" tab of both home screens.
 * The other test leaves the email empty, checks that nothing reaches the server, and follows the
 * agreement and back links.
 */
package cn.cytara.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.activity.WebH5Activity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * The stub server for the current test. It is replaced in setUp and stopped in tearDown, so
     * each test starts from its seeded data.
     */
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
    public void registersThenTheNewUserLogsIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("用户注册", ((TextView) register.findViewById(R.id.tvTitle)).getText().toString());
        type(register, R.id.etName, "新同学");
        type(register, R.id.etPwd, "abc123");
        type(register, R.id.etEmail, "new@mail.example");
        type(register, R.id.etPhone, "13900000001");
        click(register, R.id.btnRegister);
        // Captured right after the click, while the register request is still pending. After the
        // success toast, the same dialog is expected to be dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("注册成功", toast());
        assertFalse(loading.isShowing());
        assertTrue(register.isFinishing());
        // On success the phone is stored locally. loginAs then signs in with the same phone and
        // password, which only works if the server kept the account.
        assertEquals("13900000001", SharedUtils.getPhone(register));
        Testing.loginAs("13900000001", "abc123");
        assertEquals("新同学", Contact.getUserLoginBean(register).getData().getName());
        // both homes' "My" tab show the new account
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, NewHomeActivity.class)) {
            Activity home = Robolectric.buildActivity(screen).setup().get();
            click(home, R.id.btnMy);
            // Lets the tab's pending work run before the user name is read.
            Testing.idle(100);
            assertEquals("新同学", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        }
    }

    @Test
    public void refusesAMissingFieldAndOpensTheAgreement() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etName, "新同学");
        type(register, R.id.etPwd, "abc123");
        type(register, R.id.etPhone, "13900000001");
        click(register, R.id.btnRegister);
        assertEquals("请输入邮箱", toast());
        // The missing email stops the request before it is sent, so the backend has no user with
        // that phone.
        assertNull(backend.users.byField("phone", "13900000001"));
        click(register, R.id.tvAgreement);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), next.getComponent().getClassName());
        // The agreement link passes its page address to WebH5Activity through the "url" extra.
        assertEquals("http://www.app-provider.example/agreement.html", next.getStringExtra("url"));
        click(register, R.id.rlBack);
        assertTrue(register.isFinishing());
    }
}
