/*
 * Checks that ModifyPwdActivity refuses a wrong old password and, given the right one, changes the
 * password on the Backend, clears both stored logins and sends the user to LoginActivity.
 */
package cn.cytara.activity;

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
import org.robolectric.shadows.ShadowToast;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.toast;
import static cn.cytara.Testing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {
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
    public void changesThePasswordAndLogsOut() {
        Testing.loginAs("13800000000", "123456");
        // Drops the login's toast so the next toast read comes from the change screen.
        ShadowToast.reset();
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.etOldPwd, "wrong");
        type(modify, R.id.etNewPwd, "654321");
        click(modify, R.id.btnAlter);
        assertEquals("原密码错误", toast());
        assertFalse(modify.isFinishing());
        // Only the old password is retyped; the new one from the first try stays in its field.
        type(modify, R.id.etOldPwd, "123456");
        click(modify, R.id.btnAlter);
        assertEquals("密码修改成功", toast());
        assertTrue(modify.isFinishing());
        assertNull(Contact.getUserLoginBean(modify));
        assertNull(SharedUtils.getUserLogin(modify));
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        // The backend's user now holds the new password.
        assertEquals("654321", backend.users.byField("phone", "13800000000").pwd);
    }
}
