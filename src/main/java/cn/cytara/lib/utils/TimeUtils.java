/*
 * Truncates toward zero, so 90000 seconds apart gives 1 day.
 */
package cn.cytara.lib.utils;

/** 时间计算 */
public class TimeUtils {
    // 两个秒级时间戳相差的整天数（end - start）
    public static int diffDay(int start, int end) {
        return (end - start) / (24 * 3600);
    }
}
