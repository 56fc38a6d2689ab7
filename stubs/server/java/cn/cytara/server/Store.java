// Backend stand-in: the paths of the store screens (categories, goods search) and of the user's
// orders and collects. Lists page by 20; goods search filters by category (a top category takes
// in its children), title text, "featured" (type=1) and sorts by the field named in order.
package cn.cytara.server;

import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.bean.ChapterBean;
import cn.cytara.lib.bean.CourseListsBean;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.GoodsOrderBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;

class Store {
    static final int PAGE_SIZE = 20;

    static void register(final Backend b) {
        b.route("category/hots", call -> ok(b.data.get("hots")));
        b.route("category/childLists", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : b.data.getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("parent_id").getAsInt() == call.qi("parent_id", 0)) {
                    list.add(c.getAsJsonObject());
                }
            }
            return ok(page(list, 1, Integer.MAX_VALUE, CategoryBean.class));
        });
        b.route("goods/search", call -> {
            int category = call.qi("categoryId", 0);
            String search = call.q("search");
            JsonArray featured = b.data.getAsJsonArray("featured");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                int cid = g.get("categoryId").getAsInt();
                if ((category == 0 || cid == category || parentOf(b, cid) == category)
                        && (search == null || g.get("title").getAsString().contains(search))
                        && (!"1".equals(call.q("type")) || featured.contains(g.get("id")))) {
                    list.add(g);
                }
            }
            // 新的或下载多的在前
            final String order = "downNum".equals(call.q("order")) ? "downNum" : "createTime";
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return order.equals("downNum") ? y.get(order).getAsInt() - x.get(order).getAsInt()
                            : y.get(order).getAsString().compareTo(x.get(order).getAsString());
                }
            });
            return ok(page(list, call.qi("page", 1), PAGE_SIZE, GoodsBean.class));
        });
        b.route("user/orders", call -> {
            if (call.user() == null) {
                return fail("请先登录");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : b.orders.of(call.user().id)) {
                if (call.q("status") == null || o.get("status").getAsString().equals(call.q("status"))) {
                    list.add(0, o);
                }
            }
            return ok(page(list, call.qi("page", 1), PAGE_SIZE, GoodsOrderBean.class));
        });
        b.route("user/cancelOrder", call -> {
            if (call.user() == null) {
                return fail("请先登录");
            }
            for (JsonObject o : b.orders.of(call.user().id)) {
                if (o.get("id").getAsInt() == call.qi("orderId", 0)) {
                    if (o.get("status").getAsInt() != 0) {
                        return fail("该订单不能取消");
                    }
                    o.addProperty("status", 2);
                    o.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                    return fail("订单已取消", 1);
                }
            }
            return fail("订单不存在");
        });
        b.route("user/collects", call -> collects(b, call, "goods", GoodsBean.class));
        b.route("user/courseLists", call -> collects(b, call, "courses", CourseListsBean.DataBean.class));
        b.route("user/chapterLists", call -> collects(b, call, "chapters", ChapterBean.class));
    }

    /** The session user's collected items of the seed list (goods, courses or chapters), newest first. */
    private static JsonObject collects(Backend b, Backend.Call call, String key, Class<?> type) {
        Users.User u = call.user();
        if (u == null) {
            return fail("请先登录");
        }
        Set<Integer> ids = key.equals("goods") ? u.goodsCollects : key.equals("courses") ? u.courseCollects : u.chapterCollects;
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) {
            for (JsonElement e : b.data.getAsJsonArray(key)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    list.add(0, e.getAsJsonObject());
                }
            }
        }
        return ok(page(list, call.qi("page", 1), PAGE_SIZE, type));
    }

    private static int parentOf(Backend b, int categoryId) {
        for (JsonElement c : b.data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == categoryId) {
                return c.getAsJsonObject().get("parent_id").getAsInt();
            }
        }
        return 0;
    }

    /** Rows of the 1-based page, as the app's bean. */
    private static <B> List<B> page(List<JsonObject> all, int page, int size, Class<B> type) {
        List<B> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < (long) page * size; i++) {
            rows.add(Backend.bean(all.get(i), type));
        }
        return rows;
    }
}
