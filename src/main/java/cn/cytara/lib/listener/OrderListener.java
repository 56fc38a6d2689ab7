/*
 * Each method receives the list position of the order whose button was tapped.
 */
package cn.cytara.lib.listener;

/** 订单条目上的取消、支付、下载按钮 */
public interface OrderListener {
    void onOrderCancel(int position);

    void onOrderPay(int position);

    void onOrderDown(int position);
}
