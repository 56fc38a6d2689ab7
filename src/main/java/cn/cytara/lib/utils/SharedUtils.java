/*
 * Wraps one private preferences file, "cytara", with typed getters and setters for each stored
 * value. Setters use apply, so the disk write happens asynchronously, but a getter called right
 * after still sees the new value through the shared in-memory preferences. Getters return null for
 * absent strings, 0 for the patch version and false for the guide flag.
 */
package cn.cytara.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 本地偏好存储：登录信息、token、手机号、补丁版本与引导标记 */
public class SharedUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("cytara", Context.MODE_PRIVATE);
    }

    // 登录信息以 JSON 保存，传 null 即清除
    public static void setUserLogin(Context context, String json) {
        // Contact parses this JSON to rebuild the logged-in user after a restart.
        sp(context).edit().putString("userLogin", json).apply();
    }

    public static String getUserLogin(Context context) {
        return sp(context).getString("userLogin", null);
    }

    public static void setToken(Context context, String token) {
        sp(context).edit().putString("token", token).apply();
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", null);
    }

    public static void setPhone(Context context, String phone) {
        sp(context).edit().putString("phone", phone).apply();
    }

    public static String getPhone(Context context) {
        return sp(context).getString("phone", null);
    }

    // 已安装的补丁版本号
    public static void setFix(Context context, int fix) {
        sp(context).edit().putInt("fix", fix).apply();
    }

    public static int getFix(Context context) {
        return sp(context).getInt("fix", 0);
    }

    // 商品列表引导是否已显示
    public static void setGoodsGuide(Context context, boolean shown) {
        sp(context).edit().putBoolean("goodsGuide", shown).apply();
    }

    public static boolean getGoodsGuide(Context context) {
        return sp(context).getBoolean("goodsGuide", false);
    }
}
