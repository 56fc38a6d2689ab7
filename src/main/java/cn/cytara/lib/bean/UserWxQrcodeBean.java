/*
 * Response holder whose nested DataBean carries one image URL string for a QR code.
 */
package cn.cytara.lib.bean;

/** 公众号二维码 */
public class UserWxQrcodeBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * The URL stays null until set; consumers that parse it must check for null first.
         */
        private String url;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
