/*
 * Called by UpDialog, after it closes, when the user confirms the update.
 */
package cn.cytara.lib.listener;

/** 版本更新弹窗点击更新 */
public interface UpListener {
    void Up();
}
