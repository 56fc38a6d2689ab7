/*
 * Keeps cookies per exact request host for OkHttp. saveFromResponse merges a response's cookies
 * into that host's list and rewrites the list to SharedPreferences. loadForRequest returns the
 * unexpired cookies that match the URL. Both go through get, which fills the in-memory map from
 * the stored preferences the first time a host is used. The map is static, so all instances share
 * it, and every access to it locks on the map.
 */
package cn.cytara.lib.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** OkHttp 的 CookieJar：按域名保存服务器下发的 cookie，内存一份，SharedPreferences 持久化一份 */
public class CookieManger implements CookieJar {
    private static final String PREFS = "cytara_cookies";
    /**
     * Maps a host string to a mutable cookie list; these are the same list objects that get
     * returns and that saveFromResponse edits in place.
     */
    private static final Map<String, List<Cookie>> cookies = new HashMap<>();
    private SharedPreferences prefs;

    public CookieManger(Context context) {
        // Uses the application context so that holding the preferences does not keep a caller's
        // Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        synchronized (cookies) {
            List<Cookie> kept = get(url);
            for (Cookie cookie : list) {
                // 同名同域同路径的旧 cookie 被替换，已过期的即删除
                for (Iterator<Cookie> it = kept.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // A cookie that is already expired still clears its stored copy in the loop above
                // but is not added. For example, a response that resends an existing name with
                // expiresAt 0 leaves that name gone.
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    kept.add(cookie);
                }
            }
            // The host's whole list is written one cookie per line and replaces the stored string,
            // so storage matches memory after each save; apply() writes asynchronously.
            StringBuilder sb = new StringBuilder();
            for (Cookie cookie : kept) {
                sb.append(cookie.toString()).append('\n');
            }
            prefs.edit().putString(url.host(), sb.toString()).apply();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // A new list is built so that the caller never holds the shared list that saveFromResponse
        // mutates.
        List<Cookie> result = new ArrayList<>();
        synchronized (cookies) {
            for (Cookie cookie : get(url)) {
                // Expired cookies are filtered out here but remain in memory and storage until a
                // later cookie with the same name, domain and path replaces them; matches checks
                // domain, path and the secure flag against the URL.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    // 该域名的 cookie 表，首次使用时从 SharedPreferences 读入
    private List<Cookie> get(HttpUrl url) {
        // The lookup is keyed by url.host(), so cookies saved while talking to one host are never
        // looked up for another host, even when a domain cookie would cover both.
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            // An empty stored string splits into one empty element, which the isEmpty check skips;
            // a line that Cookie.parse rejects comes back null and is dropped.
            for (String line : prefs.getString(url.host(), "").split("\n")) {
                Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
                if (cookie != null) {
                    list.add(cookie);
                }
            }
            // The list is cached even when empty, so later calls for this host skip reading
            // preferences.
            cookies.put(url.host(), list);
        }
        return list;
    }
}
