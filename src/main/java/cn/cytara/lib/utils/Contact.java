/*
 * Holds app-wide mutable state in static fields: the configuration bean, the logged-in user,
 * category lists and a few flags. The user is cached lazily: the first getUserLoginBean after a
 * cold start parses the JSON kept by SharedUtils, and later calls return that object until
 * setUserLoginBean replaces it. The remaining methods are stateless checks for phone and email
 * format, PPT category membership, installed clients and elapsed days.
 */
package cn.cytara.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.cytara.lib.bean.BaseBean;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.bean.CategoryHotsBean;
import cn.cytara.lib.bean.UserLoginBean;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 全局共享数据（配置、登录用户、分类）与常用判断 */
public class Contact {
    /** 个推 clientId，登录时上报 */
    public static String clientId;
    /** 订单已支付，提交订单页返回时关闭 */
    public static boolean orderPay;
    public static CategoryHotsBean categoryHotsBean;
    /** PPT 的子分类 */
    public static List<CategoryBean> listpptcategorys = new ArrayList<>();
    /**
     * Shared by getDateDay; its pattern is the exact input format that method expects.
     */
    public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static BaseBean baseBean;
    private static UserLoginBean userLoginBean;

    public static BaseBean getBaseBean() {
        return baseBean;
    }

    public static void setBaseBean(BaseBean bean) {
        baseBean = bean;
    }

    // 内存中没有时从本地保存的登录信息恢复；未登录返回 null
    public static UserLoginBean getUserLoginBean(Context context) {
        // With nothing stored the field stays null, so every later call reads preferences again
        // until a user logs in.
        if (userLoginBean == null) {
            String json = SharedUtils.getUserLogin(context);
            if (!TextUtils.isEmpty(json)) {
                userLoginBean = JSON.parseObject(json, UserLoginBean.class);
            }
        }
        return userLoginBean;
    }

    /**
     * Passing null clears only memory; the next get restores the stored user unless
     * SharedUtils.setUserLogin is also cleared.
     */
    public static void setUserLoginBean(UserLoginBean bean) {
        userLoginBean = bean;
    }

    public static boolean isMobileNO(String mobile) {
        // The whole string must be eleven digits, starting with 1 and then 3 to 9; 13812345678
        // passes and 12812345678 fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmailNO(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // 分类是否属于 PPT
    public static boolean isPpt(int categoryId) {
        // Linear scan, which returns false while the list is still empty.
        for (CategoryBean category : listpptcategorys) {
            if (category.getId() == categoryId) {
                return true;
            }
        }
        return false;
    }

    // 图片地址中的文件名
    public static String getImgUrlName(String url) {
        // A URL without a slash comes back whole, because lastIndexOf gives -1 and substring then
        // starts at 0.
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 距给定时间（yyyy-MM-dd HH:mm:ss）已过去的天数，无法解析时为 0
    public static long getDateDay(String time) {
        try {
            // Integer division truncates, so 47 hours ago gives 1; a time less than a day ahead
            // gives 0, and further ahead a negative count.
            return (System.currentTimeMillis() - df.parse(time).getTime()) / (24 * 3600 * 1000L);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
