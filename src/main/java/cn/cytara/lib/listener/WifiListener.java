/*
 * Called when the user taps retry on the no-network page.
 */
package cn.cytara.lib.listener;

/** 无网络页点击重试 */
public interface WifiListener {
    void Refresh();
}
