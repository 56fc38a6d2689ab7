// Stand-in for the app's backend (every plain-http host the app calls): a small in-process HTTP
// server. The JVM's http.proxyHost/http.proxyPort point all plain-http traffic at it, so it
// receives absolute URIs and dispatches on the path. State is real and in memory, seeded from
// data.json; answers are the app's own beans turned into JSON with Gson.
package cn.cytara.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    /** One path's handler: returns a bean (sent as JSON), a String (HTML), a byte[] or an Answer. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A raw answer with its own status and content type. */
    public static class Answer {
        final int status;
        final String type;
        final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request as a route sees it. */
    public class Call {
        public final String host;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        final HttpExchange exchange;

        Call(HttpExchange exchange, URI uri, byte[] body) {
            this.exchange = exchange;
            String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
            this.path = uri.getPath().replaceAll("^/+", "");
            this.body = body;
            parse(uri.getRawQuery(), query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), query);
            }
        }

        public String q(String name) {
            return query.get(name);
        }

        public int qi(String name, int fallback) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        /** The user of this request's session cookie, or null for a guest. */
        public Users.User user() {
            String sid = sid();
            Integer id = sid == null ? null : sessions.get(sid);
            return id == null ? null : users.byId(id);
        }

        /** Starts a session for the user: the app's cookie jar keeps the cookie. */
        public void login(Users.User user) {
            String sid = UUID.randomUUID().toString();
            sessions.put(sid, user.id);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + sid + "; Path=/");
        }

        public void logout() {
            String sid = sid();
            if (sid != null) {
                sessions.remove(sid);
            }
            exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=; Path=/; Max-Age=0");
        }

        private String sid() {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String part : line.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(SESSION)) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }
    }

    static final String SESSION = "sid";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** Upload tokens handed out (qiniu/userToken, qiniu/applogToken). */
    final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();
    /** Seed data (stubs/server/resources/data.json). */
    public final JsonObject data;
    public final Users users;
    public final Orders orders = new Orders();
    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        InputStream in = Backend.class.getResourceAsStream("/data.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        users = new Users(this);
        Basics.register(this);
        Profile.register(this);
        Shop.register(this);
        Courses.register(this);
        Study.register(this);
        Store.register(this);
        Home.register(this);
        Dev.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Route routeOf(String path) {
        return routes.get(path);
    }

    /** Starts on a free port of 127.0.0.1 and routes the JVM's plain-http traffic here. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The app key every request carries; the base config hands it out. */
    public String appKey() {
        return data.get("appKey").getAsString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            Call call = new Call(exchange, exchange.getRequestURI(), body.toByteArray());
            Route route = routes.get(call.path);
            if (route == null) {
                route = Files.fallback(this, call);
            }
            answer = route == null ? new Answer(404, "text/plain", ("no " + call.path).getBytes()) : route.answer(call);
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes());
        }
        Answer out;
        if (answer instanceof Answer) {
            out = (Answer) answer;
        } else if (answer instanceof byte[]) {
            out = new Answer(200, "application/octet-stream", (byte[]) answer);
        } else if (answer instanceof String) {
            out = new Answer(200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            out = new Answer(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", out.type);
        exchange.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out.body);
        }
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** A bean built from JSON with the app's own field names. */
    public static <B> B bean(Object json, Class<B> type) {
        return GSON.fromJson(GSON.toJsonTree(json), type);
    }
}
