/*
 * Receives a download id and a success flag from the component doing the download.
 */
package cn.cytara.lib.listener;

/** 下载服务回报下载编号和状态 */
public interface DownListener {
    void sendDownId(long id);

    void sendDownStatus(boolean status);
}
