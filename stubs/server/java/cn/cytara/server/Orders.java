// Backend stand-in: orders. A new order is unpaid; only a test's own call of markPaid (not an HTTP
// path) pays it. Orders are kept as GoodsOrderBean names them, plus the owner's userId.
package cn.cytara.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Orders {
    public final List<JsonObject> all = new CopyOnWriteArrayList<>();
    /** What else a payment gives (Shop: the membership of a VIP order). */
    Consumer<JsonObject> onPaid;

    /** Adds an unpaid order for the user; gives it an id, a number and its times. */
    public JsonObject add(int userId, JsonObject order) {
        order.addProperty("id", all.size() + 1);
        order.addProperty("no", String.format(Locale.ROOT, "NO%08d", all.size() + 1));
        order.addProperty("userId", userId);
        order.addProperty("status", 0);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        order.addProperty("createTime", now);
        order.addProperty("updateTime", now);
        all.add(order);
        return order;
    }

    public JsonObject byNo(String no) {
        for (JsonObject o : all) {
            if (o.get("no").getAsString().equals(no)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> of(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (o.get("userId").getAsInt() == userId) {
                list.add(o);
            }
        }
        return list;
    }

    /** The payment provider's word that the order is paid: for tests only. */
    public void markPaid(String no) {
        JsonObject o = byNo(no);
        o.addProperty("status", 1);
        if (onPaid != null) {
            onPaid.accept(o);
        }
    }
}
