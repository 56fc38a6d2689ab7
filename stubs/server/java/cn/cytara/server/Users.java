// Backend stand-in: users (register and log in by phone and password, token, profile), their
// verification codes and feedback. The SMS gateway is a stand-in too: a test reads a code with
// codeFor(phone).
package cn.cytara.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.cytara.server.Basics.fail;
import static cn.cytara.server.Basics.ok;

public class Users {
    public static class User {
        public int id;
        public String pwd;
        /** The profile as UserLoginBean.data names it (id, token, name, phone, email, vip...). */
        public JsonObject data;
        /** Ids of what the user collected. */
        public final Set<Integer> goodsCollects = new LinkedHashSet<>();
        public final Set<Integer> courseCollects = new LinkedHashSet<>();
        public final Set<Integer> chapterCollects = new LinkedHashSet<>();

        public String get(String key) {
            JsonElement e = data.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    final List<User> all = new CopyOnWriteArrayList<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    /** Profile fields user/update may change. */
    private static final String[] EDITABLE = {"name", "avatar", "email", "sex", "brith", "address"};

    Users(Backend b) {
        for (JsonElement e : b.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            add(u.remove("pwd").getAsString(), u);
        }
        b.route("user/login", call -> {
            User u = byField("phone", call.q("phone"));
            if (u == null || !u.pwd.equals(call.q("pwd"))) {
                return fail("手机号或密码错误");
            }
            u.data.addProperty("token", UUID.randomUUID().toString());
            call.login(u);
            return answer("登录成功", u);
        });
        b.route("user/toToken", call -> {
            User u = call.q("token") == null ? null : byField("token", call.q("token"));
            if (u == null) {
                return fail("登录已失效，请重新登录");
            }
            call.login(u);
            return answer("成功", u);
        });
        b.route("user/info", call -> call.user() == null ? fail("请先登录") : answer("成功", call.user()));
        b.route("user/register", call -> {
            for (String key : new String[]{"name", "pwd", "email", "phone"}) {
                if (call.q(key) == null || call.q(key).isEmpty()) {
                    return fail("注册信息不完整");
                }
            }
            if (byField("phone", call.q("phone")) != null) {
                return fail("该手机号已注册");
            }
            // 新账号带齐账号资料的各项：未填的为空，非会员
            JsonObject data = new JsonObject();
            for (String key : EDITABLE) {
                data.addProperty(key, "");
            }
            data.addProperty("vipType", 0);
            data.addProperty("vipStatus", 0);
            data.addProperty("vipstartTime", "0");
            data.addProperty("vipendTime", "0");
            data.addProperty("name", call.q("name"));
            data.addProperty("email", call.q("email"));
            data.addProperty("phone", call.q("phone"));
            add(call.q("pwd"), data);
            return fail("注册成功", 1);
        });
        b.route("user/sendNewCode", call -> {
            if (byField("phone", call.q("phone")) == null) {
                return fail("该手机号未注册");
            }
            codes.put(call.q("phone"), String.valueOf(100000 + random.nextInt(900000)));
            return fail("验证码已发送", 1);
        });
        b.route("user/forgetNew", call -> {
            User u = byField("phone", call.q("phone"));
            String code = codes.get(String.valueOf(call.q("phone")));
            if (u == null || code == null || !code.equals(call.q("code"))) {
                return fail("验证码错误");
            }
            codes.remove(call.q("phone"));
            u.pwd = call.q("pwd");
            return fail("密码已重置", 1);
        });
        b.route("user/modifyPwd", call -> {
            User u = call.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.pwd.equals(call.q("oldPwd"))) {
                return fail("原密码错误");
            }
            u.pwd = call.q("newPwd");
            return fail("密码修改成功", 1);
        });
        b.route("user/feedback", call -> {
            JsonObject f = new JsonObject();
            f.addProperty("content", call.q("content"));
            f.addProperty("contact", call.q("contact"));
            feedback.add(f);
            return fail("感谢您的反馈", 1);
        });
        b.route("user/signOut", call -> {
            call.logout();
            return fail("已退出", 1);
        });
        b.route("user/update", call -> {
            User u = call.user();
            if (u == null) {
                return fail("请先登录");
            }
            for (String key : EDITABLE) {
                if (call.q(key) != null) {
                    u.data.addProperty(key, call.q(key));
                }
            }
            return fail("保存成功", 1);
        });
    }

    private static JsonObject answer(String msg, User u) {
        JsonObject o = ok(u.data);
        o.addProperty("msg", msg);
        return o;
    }

    public User add(String pwd, JsonObject data) {
        User u = new User();
        u.id = all.size() + 1;
        u.pwd = pwd;
        u.data = data;
        data.addProperty("id", u.id);
        all.add(u);
        return u;
    }

    public User byId(int id) {
        return byField("id", String.valueOf(id));
    }

    public User byField(String key, String value) {
        for (User u : all) {
            if (value != null && value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    /** The verification code last sent to the phone (what the SMS would have said). */
    public String codeFor(String phone) {
        return codes.get(phone);
    }
}
