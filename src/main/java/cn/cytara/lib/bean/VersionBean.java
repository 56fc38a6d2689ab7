/*
 * Response holder for release information: a code and a DataBean with an integer versionCode, a
 * content text and a download address.
 */
package cn.cytara.lib.bean;

/** 版本信息：最新版本号、更新说明与下载地址 */
public class VersionBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * An integer version number; comparing it with the running app's version is left to the
         * caller.
         */
        private int versionCode;
        private String content;
        /**
         * The download address is kept as a plain string; nothing here checks it.
         */
        private String downAddr;

        public int getVersionCode() { return versionCode; }
        public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getDownAddr() { return downAddr; }
        public void setDownAddr(String downAddr) { this.downAddr = downAddr; }
    }
}
