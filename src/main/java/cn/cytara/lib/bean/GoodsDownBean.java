/*
 * Carries code, msg and a nested DataBean with one downAddress string.
 */
package cn.cytara.lib.bean;

/** 商品下载地址 */
public class GoodsDownBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so check it before calling getDownAddress().
     */
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String downAddress;

        public String getDownAddress() { return downAddress; }
        public void setDownAddress(String downAddress) { this.downAddress = downAddress; }
    }
}
