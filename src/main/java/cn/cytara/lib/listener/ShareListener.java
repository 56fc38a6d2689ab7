/*
 * ShareDialog calls this when the request reaches the client, not when sharing completes.
 */
package cn.cytara.lib.listener;

/** 微信分享成功回调 */
public interface ShareListener {
    void onSuccess();
}
