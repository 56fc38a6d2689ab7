// Backend stand-in: the course-contents service (v1/course/*) and the developer comments
// (v1/dev/comment*) the new home screens call; these answer stateCode 0 for success.
package cn.cytara.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Dev {
    static void register(final Backend b) {
        // newest first, seeded from devComments
        final List<JsonObject> comments = new CopyOnWriteArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("devComments")) {
            comments.add(e.getAsJsonObject().deepCopy());
        }
        // the contents of the courses named by ids (comma separated)
        b.route("v1/course/lists", call -> {
            List<String> ids = Arrays.asList(String.valueOf(call.q("ids")).split(","));
            JsonArray data = new JsonArray();
            for (JsonElement c : b.data.getAsJsonArray("devCourses")) {
                int id = c.getAsJsonObject().get("id").getAsInt();
                if (ids.contains(String.valueOf(id))) {
                    for (JsonObject o : contents(b, id)) {
                        data.add(o);
                    }
                }
            }
            return state(0, "成功", data);
        });
        b.route("v1/course/details", call -> {
            JsonObject c = content(b, call.qi("id", 0));
            return c == null ? state(1, "课程不存在", null) : state(0, "成功", c);
        });
        // one page (page from 1, num rows) of a course's contents
        b.route("v1/course/contents", call -> {
            List<JsonObject> all = contents(b, call.qi("id", 0));
            int num = call.qi("num", 20), from = Math.max(0, (call.qi("page", 1) - 1) * num);
            JsonArray data = new JsonArray();
            for (JsonObject o : all.subList(Math.min(from, all.size()), Math.min(from + num, all.size()))) {
                data.add(o);
            }
            return state(0, "成功", data);
        });
        b.route("v1/dev/comment", call -> {
            String text = call.q("content");
            if (text == null || text.trim().isEmpty()) {
                return state(1, "请输入评价内容", null);
            }
            if (content(b, call.qi("keyId", 0)) == null) {
                return state(1, "课程不存在", null);
            }
            String name = call.q("name");
            JsonObject c = new JsonObject();
            c.addProperty("keyId", call.qi("keyId", 0));
            c.addProperty("type", call.qi("type", 1));
            c.addProperty("name", name == null || name.isEmpty() ? "游客" : name);
            c.addProperty("content", text);
            c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comments.add(0, c);
            return state(0, "评价成功", null);
        });
        b.route("v1/dev/comment/lists", call -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : comments) {
                if (c.get("keyId").getAsInt() == call.qi("keyId", 0) && c.get("type").getAsInt() == call.qi("type", 1)) {
                    data.add(c);
                }
            }
            return state(0, "成功", data);
        });
    }

    /** All course contents of the seed (devContents and the learning-video home's devHomeContents). */
    private static List<JsonObject> all(Backend b) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : new String[]{"devContents", "devHomeContents"}) {
            for (JsonElement e : b.data.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> contents(Backend b, int courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(b)) {
            if (o.get("courseId").getAsInt() == courseId) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject content(Backend b, int id) {
        for (JsonObject o : all(b)) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject state(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("stateCode", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }
}
