/*
 * Robolectric test of password reset. Sending a code for a phone disables the send button and
 * shows a countdown ending in s, and a wrong code is refused. The code the backend issued resets
 * the password, after which login with the new password works. Once the countdown has passed, the
 * button is enabled again with its original label.
 */
package cn.cytara.activity;

import android.os.Looper;
import android.widget.Button;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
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
    public void resetsThePasswordWithTheIssuedCode() {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        Button send = (Button) forget.findViewById(R.id.btnSend);
        type(forget, R.id.etPhone, "13800000000");
        click(forget, R.id.btnSend);
        assertEquals("验证码已发送", toast());
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s"));
        String code = backend.users.codeFor("13800000000");
        // Picks a six-digit code that surely differs from the issued one, so the first try is
        // always wrong.
        type(forget, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.etPwd, "newpass");
        click(forget, R.id.btnOk);
        assertEquals("验证码错误", toast());
        assertFalse(forget.isFinishing());
        type(forget, R.id.etCode, code);
        click(forget, R.id.btnOk);
        assertEquals("密码已重置", toast());
        assertTrue(forget.isFinishing());
        Testing.loginAs("13800000000", "newpass");
        // 倒计时结束后可再次发送
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());
    }
}
