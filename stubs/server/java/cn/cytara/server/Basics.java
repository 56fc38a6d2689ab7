// Backend stand-in: the app's base config and start service.
package cn.cytara.server;

import com.google.gson.JsonObject;

class Basics {
    static void register(final Backend b) {
        // base: the app key and base config every screen reads from Contact.getBaseBean()
        b.route("base", call -> ok(b.data.get("base")));
        // files anyone may fetch (the test page's sample download)
        for (final String path : b.data.getAsJsonObject("publicFiles").keySet()) {
            b.route(path, call -> b.data.getAsJsonObject("publicFiles").get(path).getAsString().getBytes("UTF-8"));
        }
        // start/app: which home the app with this tag opens (stateCode 0 is success)
        b.route("start/app", call -> {
            JsonObject o = new JsonObject();
            JsonObject start = b.data.getAsJsonObject("start");
            boolean known = call.q("tag") != null && start.has(call.q("tag"));
            o.addProperty("stateCode", known ? 0 : 1);
            o.add("data", known ? start.get(call.q("tag")) : null);
            return o;
        });
    }

    /** The app's usual envelope: code 1 is success. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", Backend.GSON.toJsonTree(data));
        }
        return o;
    }

    static JsonObject fail(String msg) {
        return fail(msg, 0);
    }

    /** An answer with only a code and a message (CommonBean). */
    static JsonObject fail(String msg, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
