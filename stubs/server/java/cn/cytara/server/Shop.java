// Backend stand-in: the paths of the goods details, order, web payment, VIP and download screens.
// goods/down hands a file out only to a user who bought the goods (a paid order) or whose active
// VIP covers them (goods with vip 1; plans 1 and 2 allow 6 and 10 a day); the address holds a
// one-off key and the file answers only there. A paid VIP order (type 1, see RechargeVipActivity)
// makes its user a member of the plan with the order's price.
package cn.cytara.server;

import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.GoodsDetailsBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.VipBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;
import static cn.cytara.server.Courses.byId;
import static cn.cytara.server.Courses.vipActive;

class Shop {
    static final String FILES = "http://files.vendor.example/";

    static void register(final Backend b) {
        // VIP downloads per "userId/day"
        final Map<String, Integer> downs = new ConcurrentHashMap<>();
        b.route("goods/details", call -> {
            JsonObject g = byId(b.data, "goods", call.qi("goodsId", 0));
            if (g == null) {
                return fail("商品不存在");
            }
            JsonObject data = g.deepCopy();
            data.add("category", byId(b.data, "categories", g.get("categoryId").getAsInt()));
            data.add("goodsInfo", g);
            data.add("user", byId(b.data, "designers", g.get("userId").getAsInt()));
            JsonObject image = new JsonObject();
            image.add("imageAddress", g.get("cover"));
            image.add("width", g.get("width"));
            image.add("height", g.get("height"));
            JsonArray images = new JsonArray();
            images.add(image);
            data.add("goodsImages", images);
            data.addProperty("collect", call.user() != null && call.user().goodsCollects.contains(g.get("id").getAsInt()));
            // 推荐：同一分类的其他商品
            List<GoodsBean> recommends = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("goods")) {
                if (e.getAsJsonObject().get("categoryId").equals(g.get("categoryId")) && !e.getAsJsonObject().get("id").equals(g.get("id"))) {
                    recommends.add(Backend.bean(e, GoodsBean.class));
                }
            }
            JsonObject o = ok(Backend.bean(data, GoodsDetailsBean.DataBean.class));
            o.add("recommends", Backend.GSON.toJsonTree(recommends));
            return o;
        });
        // goods/collect: collects, or takes back a collect (code 1 only when now collected)
        b.route("goods/collect", call -> {
            Users.User u = call.user();
            int id = call.qi("goodsId", 0);
            if (u == null) {
                return fail("请先登录");
            }
            JsonObject g = byId(b.data, "goods", id);
            if (g == null) {
                return fail("商品不存在");
            }
            boolean on = u.goodsCollects.add(id);
            if (!on) {
                u.goodsCollects.remove(id);
            }
            g.addProperty("collectNum", g.get("collectNum").getAsInt() + (on ? 1 : -1));
            return on ? fail("收藏成功", 1) : fail("已取消收藏");
        });
        // goods/isBuy: may the user download as a member (data: days left when 7 or fewer)
        b.route("goods/isBuy", call -> {
            Users.User u = call.user();
            if (u == null) {
                return fail("请先登录", 10008);
            }
            if (!vipActive(u)) {
                return fail("非会员用户", 10015);
            }
            if (downs.getOrDefault(u.id + "/" + LocalDate.now(), 0) >= limit(u)) {
                return fail("今日下载次数已用完", 10017);
            }
            long days = "6".equals(u.get("vipType")) ? Long.MAX_VALUE
                    : (Long.parseLong(u.get("vipendTime")) - System.currentTimeMillis() / 1000) / 86400;
            JsonObject o = fail("成功", days <= 7 ? 10018 : 1);
            o.addProperty("data", days <= 7 ? days : 0);
            return o;
        });
        b.route("goods/down", call -> {
            Users.User u = call.user();
            JsonObject g = byId(b.data, "goods", call.qi("goodsId", 0));
            if (u == null) {
                return fail("请先登录");
            }
            if (g == null) {
                return fail("商品不存在");
            }
            if (!bought(b, u, g.get("id").getAsInt())) {
                String day = u.id + "/" + LocalDate.now();
                if (!vipActive(u) || g.get("vip").getAsInt() != 1) {
                    return fail("请先购买该模板");
                }
                if (downs.getOrDefault(day, 0) >= limit(u)) {
                    return fail("今日下载次数已用完");
                }
                downs.merge(day, 1, Integer::sum);
            }
            String path = "down/" + UUID.randomUUID() + "/" + g.get("id") + "." + g.get("goodsFormat").getAsString();
            final byte[] file = ("《" + g.get("title").getAsString() + "》模板文件\n").repeat(1000).getBytes(StandardCharsets.UTF_8);
            b.route(path, c -> file);
            JsonObject data = new JsonObject();
            data.addProperty("downAddress", FILES + path);
            return ok(data);
        });
        // order/save: the app numbers the order and sends it twice; the first one makes it
        b.route("order/save", call -> {
            Users.User u = call.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (b.orders.byNo(call.q("no")) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("title", call.q("title"));
                o.addProperty("cover", call.q("cover"));
                o.addProperty("price", Float.parseFloat(call.q("price")));
                for (String key : new String[]{"sellerId", "goodsId", "locterId", "courseId", "type"}) {
                    if (call.q(key) != null) {
                        o.addProperty(key, call.qi(key, 0));
                    }
                }
                b.orders.add(u.id, o).addProperty("no", call.q("no"));
            }
            return fail("订单已提交", 1);
        });
        b.route("order/details", call -> {
            JsonObject o = b.orders.byNo(String.valueOf(call.q("no")));
            if (call.user() == null || o == null || o.get("userId").getAsInt() != call.user().id) {
                return fail("订单不存在");
            }
            return ok(Backend.bean(o, GoodsOrderBean.class));
        });
        b.route("vip/index", call -> ok(Backend.bean(b.data.get("vip"), VipBean.DataBean.class)));
        b.orders.onPaid = o -> {
            if (!new JsonPrimitive(1).equals(o.get("type"))) {
                return;
            }
            Users.User u = b.users.byId(o.get("userId").getAsInt());
            // 会员套餐与首页活动的特惠套餐（同一 goodsId，按价格区分）
            JsonArray plans = b.data.getAsJsonObject("vip").getAsJsonArray("vips").deepCopy();
            plans.addAll(b.data.getAsJsonArray("promotions"));
            for (JsonElement e : plans) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("price").getAsFloat() == o.get("price").getAsFloat()) {
                    // 会员期内续费从到期日往后加
                    long now = System.currentTimeMillis() / 1000;
                    long from = now;
                    if (vipActive(u)) {
                        from = Math.max(now, Long.parseLong(u.get("vipendTime")));
                    } else {
                        u.data.addProperty("vipstartTime", String.valueOf(now));
                    }
                    u.data.addProperty("vipStatus", 1);
                    u.data.addProperty("vipType", plan.get("vipType").getAsInt());
                    u.data.addProperty("vipendTime", String.valueOf(from + plan.get("days").getAsLong() * 86400));
                }
            }
        };
        // the pay and download pages the WebView opens; the app reads the ::paySuccess links
        Backend.Route pay = call -> {
            JsonObject o = b.orders.byNo(String.valueOf(call.q(call.q("no") != null ? "no" : "WIDout_trade_no")));
            return o == null ? page("订单不存在") : page(o.get("title").getAsString() + " ¥" + o.get("price")
                    + "<a href=\"http://api.payhost.example/store/newdown?no=" + o.get("no").getAsString() + "\">完成支付</a>");
        };
        b.route("alipay/alipay.php", pay);
        b.route("shop/newWxpay", pay);
        Backend.Route down = call -> {
            JsonObject o = b.orders.byNo(String.valueOf(call.q("no")));
            return call.q("no") != null && (o == null || o.get("status").getAsInt() != 1) ? page("订单未支付")
                    : page("<a href=\"::paySuccess\">下载</a> <a href=\"::payTwoSuccess\">备用通道下载</a>");
        };
        b.route("download/newdown.html", down);
        b.route("store/newdown", down);
        b.route("store/down", down);
        b.route("app/newdown", down);
        b.route("store/wxpaystatus.html", call -> page("正在确认支付结果"));
    }

    /** A paid order of the user for the goods. */
    static boolean bought(Backend b, Users.User u, int goodsId) {
        for (JsonObject o : b.orders.of(u.id)) {
            if (o.has("goodsId") && o.get("goodsId").getAsInt() == goodsId && new JsonPrimitive(0).equals(o.get("type")) && o.get("status").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /** A member's downloads a day: plan 1 six, plan 2 ten, the others no limit. */
    static int limit(Users.User u) {
        return "1".equals(u.get("vipType")) ? 6 : "2".equals(u.get("vipType")) ? 10 : Integer.MAX_VALUE;
    }

    static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
