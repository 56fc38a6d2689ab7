// Stand-in for the longtu base library's ManagerUtils: app information.
package com.longtu.base.util;

import android.content.Context;

public class ManagerUtils {

    /** 应用名称（清单里的 label） */
    public static String getProgramName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
