// Stand-in for the longtu base library's StringUtils: string checks.
package com.longtu.base.util;

public class StringUtils {

    /** 空串或 null */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
