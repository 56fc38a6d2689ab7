/*
 * Callback through which a menu popup returns the id of the selected category.
 */
package cn.cytara.lib.listener;

/** 菜单弹窗选中分类后回传编号 */
public interface MuneListener {
    void dataBack(int id);
}
