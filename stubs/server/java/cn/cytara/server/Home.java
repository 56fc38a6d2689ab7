// Backend stand-in: the paths of the home screens: featured goods, recommendations, goods pages,
// designers and works, the maintenance notice, versions and patches (with their files), crash logs.
package cn.cytara.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;

public class Home {
    static final int PAGE = 20;
    /** Crash-log reports received by log/submit (a test reads them here). */
    public static final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    static void register(final Backend b) {
        logs.clear();
        // goods/newselects: each sub-category with its goods (at most four)
        b.route("goods/newselects", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : b.data.getAsJsonArray("categories")) {
                JsonArray goods = new JsonArray();
                for (JsonElement g : b.data.getAsJsonArray("goods")) {
                    if (goods.size() < 4 && g.getAsJsonObject().get("categoryId").equals(c.getAsJsonObject().get("id"))) {
                        goods.add(g);
                    }
                }
                if (goods.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.add("category", c);
                    row.add("goods", goods);
                    out.add(row);
                }
            }
            return ok(out);
        });
        // recommend/news: all banners; recommend/newlists: the banners of one type
        b.route("recommend/news", call -> ok(b.data.getAsJsonArray("recommends")));
        b.route("recommend/newlists", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement r : b.data.getAsJsonArray("recommends")) {
                if (r.getAsJsonObject().get("type").getAsInt() == call.qi("type", 0)) {
                    out.add(r);
                }
            }
            return ok(out);
        });
        // goods/screenlists: pages of 20; type 0 is the most downloaded first, no type the newest
        b.route("goods/screenlists", call -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement g : b.data.getAsJsonArray("goods")) {
                goods.add(g.getAsJsonObject());
            }
            if (call.q("type") == null) {
                goods.sort(Comparator.comparing((JsonObject g) -> g.get("createTime").getAsString()).reversed());
            } else {
                goods.sort(Comparator.comparing((JsonObject g) -> g.get("downNum").getAsInt()).reversed());
            }
            int from = Math.min(goods.size(), (call.qi("page", 1) - 1) * PAGE);
            return ok(goods.subList(from, Math.min(goods.size(), from + PAGE)));
        });
        b.route("designer/lists", call -> ok(b.data.getAsJsonArray("designers")));
        b.route("designer/works", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement w : b.data.getAsJsonArray("works")) {
                if (w.getAsJsonObject().get("userId").getAsInt() == call.qi("userId", 0)) {
                    out.add(w);
                }
            }
            return ok(out);
        });
        // designer/playWorks: one more play of the work
        b.route("designer/playWorks", call -> {
            for (JsonElement w : b.data.getAsJsonArray("works")) {
                JsonObject work = w.getAsJsonObject();
                if (work.get("id").getAsInt() == call.qi("worksId", 0)) {
                    work.addProperty("playNum", work.get("playNum").getAsInt() + 1);
                    return fail("成功", 1);
                }
            }
            return fail("作品不存在");
        });
        b.route("index/cytara", call -> ok(b.data.get("service")));
        b.route("version/get", call -> ok(b.data.get("version")));
        b.route("version/fix", call -> ok(b.data.get("fix")));
        // the update and patch files at their download addresses
        for (String key : new String[]{"version", "fix"}) {
            final String addr = b.data.getAsJsonObject(key).get("downAddr").getAsString();
            b.route(URI.create(addr).getPath().substring(1), call -> file(call, addr));
        }
        // qiniu/applogToken: an upload token for crash logs, valid one hour
        b.route("qiniu/applogToken", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("uptoken", Profile.uploadToken(b, "logs"));
            return o;
        });
        // log/submit: the report of an uploaded crash log
        b.route("log/submit", call -> {
            if (call.q("filePath") == null) {
                return fail("参数错误");
            }
            logs.add(Backend.GSON.toJsonTree(call.query).getAsJsonObject());
            return fail("成功", 1);
        });
    }

    /** A file's bytes (64 KB made from its address), or the part a Range header asks for. */
    static Object file(Backend.Call call, String addr) {
        byte[] seed = addr.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[64 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = seed[i % seed.length];
        }
        String range = call.exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            return out;
        }
        String[] ab = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ab[0]);
        int to = ab[1].isEmpty() ? out.length - 1 : Math.min(out.length - 1, Integer.parseInt(ab[1]));
        call.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
        return new Backend.Answer(206, "application/octet-stream", Arrays.copyOfRange(out, from, to + 1));
    }
}
