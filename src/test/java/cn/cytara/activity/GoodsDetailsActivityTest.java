/*
 * Drives GoodsDetailsActivity under Robolectric against a Backend that Testing.start creates
 * before each test and that is stopped after it. The open helper builds the page for one goods id
 * and waits until its details list holds three entries, which the tests treat as loaded. The tests
 * then check the shown fields, the recommendation grid's covers and clicks, collecting with and
 * without a login, sharing, and the buy paths for non-members and members. Each result is read
 * from toasts, dialogs or the next started activity.
 */
package cn.cytara.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cytara.Testing;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.dialog.VipDialog;
import cn.cytara.lib.view.GoodsView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static cn.cytara.Testing.click;
import static cn.cytara.Testing.idleUntil;
import static cn.cytara.Testing.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {
    /**
     * Set in setUp and stopped in tearDown; tests also change its routes and its stored users and
     * orders directly.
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

    /** Opens the details of the goods and waits until they are shown. */
    private static GoodsDetailsActivity open(int goodsId) {
        // The id travels as the int extra goodsId, the same key the recommendation click is later
        // checked to carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsId", goodsId);
        final GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // Waits on a condition rather than a fixed delay, since the list fills only once the
        // backend has answered; three rows in lvDetails is the loaded state the whole suite relies
        // on.
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return ((ListView) a.findViewById(R.id.lvDetails)).getCount() == 3;
            }
        });
        return a;
    }

    private static String text(GoodsDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsImagesAndRecommendations() throws Exception {
        // goods 2 has a tall cover: its card cuts it to twice its width
        BufferedImage tall = new BufferedImage(40, 100, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(tall, "png", png);
        // Replaces the answer for goods 2's cover with a 40 by 100 PNG, so that card gets an image
        // more than twice as tall as it is wide.
        backend.route("goods/2.jpg", c -> new Backend.Answer(200, "image/png", png.toByteArray()));
        GoodsDetailsActivity a = open(1);
        assertEquals("年终工作总结1", text(a, R.id.tvGoodsTitle));
        assertEquals("¥3.0", text(a, R.id.tvGold));
        assertEquals("设计师小王", text(a, R.id.tvUserName));
        ListView list = a.findViewById(R.id.lvDetails);
        // Moves the list to its last entry, where the recommendations sit, before waiting on their
        // grid.
        list.setSelection(list.getCount() - 1);
        final GridView grid = a.findViewById(R.id.svGoods);
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                // Three cards, and bitmaps in the first two, mean the recommendations and both
                // checked covers have arrived; the third card's image is not waited for.
                return grid.getChildCount() == 3 && card(grid, 0).getDrawable() instanceof BitmapDrawable
                        && card(grid, 1).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("年终工作总结2", ((GoodsView) grid.getChildAt(0).findViewById(R.id.gvGoods)).getTvTitle().getText().toString());
        Bitmap cut = ((BitmapDrawable) card(grid, 0).getDrawable()).getBitmap();
        // Worked case: the 40-wide, 100-tall cover is cut to a height of 2 × 40 = 80, and its
        // width stays 40.
        assertEquals(40, cut.getWidth());
        assertEquals(80, cut.getHeight());
        // goods 3's cover comes at the size its entry gives, and its card takes that shape
        Bitmap cover = ((BitmapDrawable) card(grid, 1).getDrawable()).getBitmap();
        // Goods 3's cover arrives at 300 by 200, so the card's height must be its width × 200 /
        // 300 in integer maths; a card 300 wide would be 200 tall.
        assertEquals(300, cover.getWidth());
        assertEquals(200, cover.getHeight());
        ViewGroup.LayoutParams lp = card(grid, 1).getLayoutParams();
        assertEquals(lp.width * 200 / 300, lp.height);
        // Clicking the card at position 1 opens another details page, this time for goods 3,
        // rather than a different activity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("goodsId", 0));
    }

    /**
     * Returns the picture view of the GoodsView inside the i-th grid child; i is a child index, so
     * it matches an item only while every card is laid out.
     */
    private static android.widget.ImageView card(GridView grid, int i) {
        return ((GoodsView) grid.getChildAt(i).findViewById(R.id.gvGoods)).getIvPic();
    }

    @Test
    public void collectNeedsALoginAndTheButtonFollowsTheAnswer() {
        GoodsDetailsActivity a = open(1);
        // Logged out, the collect click shows a toast and starts LoginActivity instead of
        // collecting.
        click(a, R.id.rlCollect);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Testing.loginAs("13800000000", "123456");
        // Clears the first toast so the next check sees only the one from the second click.
        ShadowToast.reset();
        click(a, R.id.rlCollect);
        assertEquals("收藏成功", toast());
        assertEquals("已收藏", text(a, R.id.tvGoCollect));
        assertFalse(a.findViewById(R.id.rlCollect).isEnabled());
        // The user stored in the backend shows that the collect reached the server, not just the
        // button state.
        assertTrue(backend.users.byField("phone", "13800000000").goodsCollects.contains(1));
        // a new page knows it is collected
        GoodsDetailsActivity again = open(1);
        assertEquals("已收藏", text(again, R.id.tvGoCollect));
        assertFalse(again.findViewById(R.id.rlCollect).isEnabled());
        assertEquals("3", text(again, R.id.tvCollect));
    }

    @Test
    public void shareHandsTheRequestToWeChatWhichIsMissing() {
        GoodsDetailsActivity a = open(1);
        click(a, R.id.ivShare);
        // The share click opens a dialog, and ShadowDialog hands back the latest one shown.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing WeChat friends here yields the 未安装微信 toast, and the dialog closes afterwards.
        share.findViewById(R.id.tvWxFriend).performClick();
        assertEquals("未安装微信", toast());
        assertFalse(share.isShowing());
    }

    @Test
    public void buyingAsANonMemberLeadsToTheOrderOrToTheMembersNotice() {
        // Logged in before the page opens, so that buying shows the non-member dialog rather than
        // the login screen.
        Testing.loginAs("13800000000", "123456");
        GoodsDetailsActivity a = open(1);
        VipDialog dialog = tapBuy(a);
        assertEquals("非会员用户", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvGoodsBuy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The order handed to OrderActivity carries goods 1, its price of 3 (shown as ¥3.0) and
        // type 0.
        GoodsOrderBean order = (GoodsOrderBean) next.getSerializableExtra("goodsOrder");
        assertEquals(1, order.getGoodsId());
        assertEquals(3f, order.getPrice(), 0);
        assertEquals(0, order.getType());
        assertFalse(dialog.isShowing());
        // goods 4 is free for members only: there is nothing to buy
        GoodsDetailsActivity free = open(4);
        tapBuy(free).findViewById(R.id.tvGoodsBuy).performClick();
        // For goods 4, the same buy button in the dialog leads to VipWarnActivity instead of an
        // order.
        assertEquals(VipWarnActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberGoesStraightToTheDownload() {
        // Creates a type 1 order at price 99 for the test user directly in the backend and marks
        // it paid, so that user counts as a member once logged in.
        JsonObject plan = new JsonObject();
        plan.addProperty("type", 1);
        plan.addProperty("price", 99);
        backend.orders.markPaid(backend.orders.add(backend.users.byField("phone", "13800000000").id, plan).get("no").getAsString());
        Testing.loginAs("13800000000", "123456");
        final GoodsDetailsActivity a = open(1);
        click(a, R.id.tvBuy);
        // Waits for a started intent rather than reading it at once, because the member path does
        // not start its activity immediately.
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebH5PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("商品下载", next.getStringExtra("title"));
        assertEquals(1, ((GoodsOrderBean) next.getSerializableExtra("goodsOrder")).getGoodsId());
    }

    /**
     * Clicks buy, waits until the latest dialog is a VipDialog and is showing, then returns it; it
     * suits only cases where that dialog is expected.
     */
    private static VipDialog tapBuy(GoodsDetailsActivity a) {
        click(a, R.id.tvBuy);
        idleUntil(new Testing.Condition() {
            @Override
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (VipDialog) ShadowDialog.getLatestDialog();
    }
}
