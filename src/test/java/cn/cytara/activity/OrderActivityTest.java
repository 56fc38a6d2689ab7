/*
 * Checks the order screen against the test backend for a logged-in user. A GoodsOrderBean extra
 * fills the title, total and cover. The screen saves one order to the backend and shows that
 * order's number. Pressing pay starts WebH5PayActivity with a URL built from the number, the
 * URL-encoded title and the price. After the second pay row is chosen, a different URL is built
 * and the bean's payWay changes to match.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.GoodsOrderBean;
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

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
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
    public void savesTheOrderOnceAndOpensThePayPageOfTheChosenWay() {
        Testing.loginAs("13800000000", "123456");
        GoodsOrderBean goods = new GoodsOrderBean();
        // a title with a space and an ampersand reaches the pay pages whole
        String title = "年终工作总结 & 计划";
        goods.setTitle(title);
        goods.setCover("http://images.vendor.example/goods/1.jpg");
        goods.setGoodsId(1);
        goods.setSellerId(1);
        goods.setPrice(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("goodsOrder", goods);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.tvGoodTitle)).getText().toString());
        // The whole-number price 3 is shown as a float, "3.0", after the currency sign.
        assertEquals("¥3.0", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
        // the cover (300x250) is fetched through the image pipeline and cut to 16:9
        final ImageView cover = a.findViewById(R.id.ivCover);
        idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
        // A 300-wide picture cut to 16:9 is 300 * 9 / 16 = 2700 / 16 = 168 pixels high, since
        // integer division drops the .75.
        assertEquals(300 * 9 / 16, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
        // The first save must land before the wait below checks that no second order appears.
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return backend.orders.all.size() == 1;
            }
        });
        // the app saves the same order again after 2 s: still one order
        Testing.idle(3000);
        assertEquals(1, backend.orders.all.size());
        JsonObject saved = backend.orders.all.get(0);
        String no = saved.get("no").getAsString();
        // The number comes from the backend's saved order, so the screen must show the number the
        // backend kept, not one of its own.
        assertEquals("订单号:" + no, ((TextView) a.findViewById(R.id.tvNo)).getText().toString());
        // A freshly saved order carries status 0, the goods id from the bean and the logged-in
        // user's backend id.
        assertEquals(0, saved.get("status").getAsInt());
        assertEquals(1, saved.get("goodsId").getAsInt());
        assertEquals(backend.users.byField("phone", "13800000000").id, saved.get("userId").getAsInt());
        click(a, R.id.btnPay);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WebH5PayActivity.class.getName(), pay.getComponent().getClassName());
        // Uri.encode turns the title's spaces and ampersand into percent escapes, so the title
        // stays a single query value instead of splitting at the ampersand.
        assertEquals("http://api.shop.example/alipay/alipay.php?WIDout_trade_no=" + no + "&WIDsubject=" + Uri.encode(title) + "&WIDtotal_fee=3.0"
                + "&WIDshow_url=http://m.shop.example/goods/details?id=1&WIDbody=shop", pay.getStringExtra("url"));
        click(a, R.id.rlWeixinSelect);
        click(a, R.id.btnPay);
        // The first pay intent was already taken from the queue, so this reads the one started by
        // the second tap.
        pay = shadowOf(a).getNextStartedActivity();
        assertEquals("http://api.pay.example/shop/newWxpay?no=" + no + "&title=" + Uri.encode(title) + "&price=3.0", pay.getStringExtra("url"));
        assertEquals("weixin", ((GoodsOrderBean) pay.getSerializableExtra("goodsOrder")).getPayWay());
    }
}
