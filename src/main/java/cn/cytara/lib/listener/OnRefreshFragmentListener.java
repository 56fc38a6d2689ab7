package cn.cytara.lib.listener;

/** 通知页面内的 fragment 重新加载数据 */
public interface OnRefreshFragmentListener {
    /**
     * Called by the host page. The fragment does its own reload.
     */
    void onRefreshData();
}
