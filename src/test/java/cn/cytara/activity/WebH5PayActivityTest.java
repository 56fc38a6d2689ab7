/*
 * Drives the payment web page of an order by feeding its WebViewClient the addresses the page
 * would load. Results only follow once the backend marks the order paid. For goods, the check
 * address sets Contact.orderPay; the success address then downloads the file into DocStore and
 * opens the download manager. A paid VIP order instead leads, through a dialog, to the user's VIP
 * status. Contact.orderPay is static, so it is reset before and after each test.
 */
package cn.cytara.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cytara.Testing;
import cn.cytara.launch.Launcher;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.dialog.DownProgressDialog;
import cn.cytara.lib.dialog.RechargeDialog;
import cn.cytara.lib.utils.Contact;
import cn.cytara.server.Backend;
import cn.zallevan.mobile.excel.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static cn.cytara.Testing.idleUntil;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebH5PayActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Testing.start();
        // Static flag shared across tests. It is reset so a paid order from an earlier test cannot
        // let this one download.
        Contact.orderPay = false;
        Testing.loginAs("13800000000", "123456");
        // Clears recorded toasts so toast() sees only this test's messages.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        Contact.orderPay = false;
        backend.stop();
    }

    /** An unpaid order of the logged-in user, as OrderActivity saves it, and its pay page. */
    private WebH5PayActivity pay(int type, int goodsId, String title, float price) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("price", price);
        o.addProperty("sellerId", 1);
        o.addProperty("goodsId", goodsId);
        o.addProperty("type", type);
        // add stores the order under the seeded user's id and returns a record whose "no" is the
        // order number the pay URL carries.
        String no = backend.orders.add(backend.users.byField("phone", "13800000000").id, o).get("no").getAsString();
        GoodsOrderBean order = Backend.bean(o, GoodsOrderBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebH5PayActivity.class)
                .putExtra("goodsOrder", order).putExtra("title", "订单支付")
                .putExtra("url", "http://api.shop.example/alipay/alipay.php?WIDout_trade_no=" + no);
        return Robolectric.buildActivity(WebH5PayActivity.class, intent).setup().get();
    }

    /** The page leads the WebView to the address, as the app's client sees it. */
    private static void go(WebH5PayActivity a, String url) {
        WebView web = a.findViewById(R.id.wvWeb);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client directly, as if the page had navigated; its return value is ignored.
        client.shouldOverrideUrlLoading(web, url);
    }

    /** Waits until the request behind the loading dialog has its answer and the screen took it. */
    private static void answered() {
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // Assumes a dialog has already been shown, since getLatestDialog returns null
                // otherwise.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // A short idle after the dialog closes lets the screen handle the answer.
        Testing.idle(100);
    }

    @Test
    public void downloadsOnlyOnceTheOrderIsPaid() {
        Launcher.bindDownloadService(RuntimeEnvironment.getApplication());
        // Registers 20000 free and available blocks for the data directory, so a free-space check
        // before downloading passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 20000, 20000, 20000);
        final WebH5PayActivity a = pay(0, 1, "年终工作总结1", 3);
        String no = ((GoodsOrderBean) a.getIntent().getSerializableExtra("goodsOrder")).getNo();
        go(a, "http://api.payhost.example/store/newdown?no=" + no);
        answered();
        // Before payment, the check request answers without setting orderPay. The success address
        // then only toasts that the template must be bought first.
        assertFalse(Contact.orderPay);
        go(a, "http://api.payhost.example/store/::payTwoSuccess");
        assertEquals("请先购买该模板", toast());

        // markPaid flips the stored order, so the same check address now sets orderPay.
        backend.orders.markPaid(no);
        go(a, "http://api.payhost.example/store/newdown?no=" + no);
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return Contact.orderPay;
            }
        });
        go(a, "http://api.payhost.example/store/::payTwoSuccess");
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return a.isFinishing();
            }
        });
        // The file name is the order title plus a fixed suffix under DocStore. A non-zero length
        // shows the bytes were written.
        File file = new File(Environment.getExternalStorageDirectory(), "DocStore/年终工作总结1(www.filesite.example).pptx");
        assertTrue(file.length() > 0);
        // The download's progress dialog is the latest dialog, and it is closed once the download
        // finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownProgressDialog);
        assertFalse(progress.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("年终工作总结1", next.getStringExtra("fileName"));
    }

    @Test
    @Config(shadows = DownManagerActivityTest.RuntimeGrants.class)
    public void aPaidFileDownloadsOnceStorageIsAllowed() {
        Launcher.bindDownloadService(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 20000, 20000, 20000);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage starts out denied. The success address then shows a dialog, and its tvSure
        // button leads to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        final WebH5PayActivity a = pay(0, 2, "年终工作总结2", 3);
        backend.orders.markPaid(((GoodsOrderBean) a.getIntent().getSerializableExtra("goodsOrder")).getNo());
        go(a, "http://api.payhost.example/store/::payTwoSuccess");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Replays the permission result with the request code the activity used, after granting.
        // The download then runs and finishes the activity.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleUntil(a::isFinishing);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DocStore/年终工作总结2(www.filesite.example).pptx").length() > 0);
    }

    @Test
    public void aPaidVipOrderMakesTheUserAMember() {
        // An order of type 1 for goods 1336 at price 59, which this test treats as a VIP purchase.
        WebH5PayActivity a = pay(1, 1336, "VIP充值订单", 59);
        String no = ((GoodsOrderBean) a.getIntent().getSerializableExtra("goodsOrder")).getNo();
        backend.orders.markPaid(no);
        go(a, "http://api.payhost.example/store/newdown?no=" + no);
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // For this paid VIP order, the check address leads to a RechargeDialog.
                return ShadowDialog.getLatestDialog() instanceof RechargeDialog;
            }
        });
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.tvSure).performClick();
        // Confirming the dialog is expected to reload the login until vipStatus is 1. vipType is
        // then expected to be 3.
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return Contact.getUserLoginBean(RuntimeEnvironment.getApplication()).getData().getVipStatus() == 1;
            }
        });
        assertEquals(3, Contact.getUserLoginBean(RuntimeEnvironment.getApplication()).getData().getVipType());
    }
}
