// Backend stand-in: the paths of the profile screens: the qiniu upload token and the storage
// service's upload host (files kept in memory, served back at their key), the WeChat QR code.
package cn.cytara.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;

class Profile {
    static final String UP_HOST = "upload.vendor.example";

    /** A new upload token for the scope, valid one hour; the upload host takes only these. */
    static String uploadToken(Backend b, String scope) {
        String policy = "{\"scope\":\"" + scope + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // Qiniu's middle token part is an HMAC-SHA1 signature of the policy; here it is a random
        // UUID, and the host accepts a token only by its presence in uploadTokens.
        String token = "ak:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        b.uploadTokens.add(token);
        return token;
    }

    static void register(final Backend b) {
        // qiniu/userToken: an upload token for a logged-in user, valid one hour
        b.route("qiniu/userToken", call -> {
            if (call.user() == null) {
                return fail("请先登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("uptoken", uploadToken(b, "bucket"));
            return o;
        });
        // the upload host: a multipart form post of token, key and file
        b.route("", call -> {
            if (!UP_HOST.equals(call.host)) {
                return new Backend.Answer(404, "text/plain", new byte[0]);
            }
            Map<String, byte[]> form = multipart(call);
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
            String error = !b.uploadTokens.contains(token) || !form.containsKey("file") ? "invalid upload" : null;
            if (error == null) {
                String policy = new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
                error = Backend.GSON.fromJson(policy, JsonObject.class).get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? "expired token" : null;
            }
            JsonObject answer = new JsonObject();
            if (error != null) {
                answer.addProperty("error", error);
                return new Backend.Answer(401, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
            byte[] file = form.get("file");
            // Without a key, Qiniu names the file by its hash, not a UUID.
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : UUID.randomUUID().toString();
            // the stored file answers at its key on the media host
            b.route(key, c -> file);
            // Qiniu's hash is its etag, not this hex SHA-1.
            StringBuilder hash = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(file)) {
                hash.append(String.format("%02x", x));
            }
            answer.addProperty("hash", hash.toString());
            answer.addProperty("key", key);
            return new Backend.Answer(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        // user/wxQrcode: the QR code of the official account for the logged-in user
        b.route("user/wxQrcode", call -> {
            Users.User u = call.user();
            if (u == null || u.id != call.qi("userId", 0)) {
                return fail("请先登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://images.vendor.example/wx/qrcode_" + u.id + ".png");
            return ok(data);
        });
    }

    /** The fields of a multipart/form-data body by name (values as bytes). */
    static Map<String, byte[]> multipart(Backend.Call call) {
        Map<String, byte[]> form = new ConcurrentHashMap<>();
        String type = String.valueOf(call.exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return form;
        }
        byte[] sep = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int start = indexOf(body, sep, 0);
        while (start >= 0) {
            int head = start + sep.length + 2;
            int end = indexOf(body, sep, head);
            int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (end < 0 || data < 0 || data > end) {
                break;
            }
            String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[end - 2 - (data + 4)];
                System.arraycopy(body, data + 4, value, 0, value.length);
                form.put(name, value);
            }
            start = end;
        }
        return form;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
