/*
 * Implemented by pages that use the shared header, to handle back taps and right-button taps.
 */
package cn.cytara.lib.listener;

/** 公用头部的返回和右侧按钮点击 */
public interface IncludeHeaderListener {
    void onBack();

    void onHeaderRight();
}
