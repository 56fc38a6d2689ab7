/*
 * Response holder whose payload reports whether an upgrade is in progress, together with a text
 * content.
 */
package cn.cytara.lib.bean;

/** 服务器状态：是否在升级及公告内容 */
public class ServiceBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * A boolean field defaults to false, so a value that is never set reads as "not
         * upgrading".
         */
        private boolean upgrading;
        private String content;

        public boolean isUpgrading() { return upgrading; }
        public void setUpgrading(boolean upgrading) { this.upgrading = upgrading; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
