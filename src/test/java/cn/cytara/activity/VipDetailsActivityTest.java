/*
 * Gives the seeded user VIP fields and logs in, then opens the VIP details screen. It checks the
 * type label and the formatted date range, and that the QR image is replaced by the picture its
 * URL answers.
 */
package cn.cytara.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipDetailsActivityTest {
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
    public void showsTheVipDataAndTheQrCode() {
        // a yearly VIP from 2026-01-01 to 2027-01-01 (noon UTC)
        JsonObject user = backend.users.byField("phone", "13800000000").data;
        // vipType 3 is expected to show as "包年会员". The two times are second-based timestamps as
        // strings, which the screen formats as dates.
        user.addProperty("vipType", 3);
        user.addProperty("vipstartTime", "1767268800");
        user.addProperty("vipendTime", "1798804800");
        // Login comes after the fields are set, so the login answer already carries them.
        Testing.loginAs("13800000000", "123456");
        VipDetailsActivity vip = Robolectric.buildActivity(VipDetailsActivity.class).setup().get();
        assertEquals("包年会员", ((TextView) vip.findViewById(R.id.tvType)).getText().toString());
        assertEquals("2026-01-01 至 2027-01-01", ((TextView) vip.findViewById(R.id.tvTime)).getText().toString());
        final ImageView qr = (ImageView) vip.findViewById(R.id.ivQrcode);
        // the picture the QR code's URL answers (the image host's 64x48 PNG) replaces the layout's
        // placeholder, which may happen before the activity's setup returns
        Testing.idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // Polls the height rather than a non-null drawable, because the placeholder is
                // already a drawable. Only the 48-pixel height identifies the loaded picture.
                return ((BitmapDrawable) qr.getDrawable()).getBitmap().getHeight() == 48;
            }
        });
        assertEquals(64, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }
}
