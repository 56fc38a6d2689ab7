/*
 * Reports the list position of the paid chapter the user tapped.
 */
package cn.cytara.lib.listener;

/** 课程目录中点击需付费的章节 */
public interface PayLiatener {
    void onPay(int position);
}
