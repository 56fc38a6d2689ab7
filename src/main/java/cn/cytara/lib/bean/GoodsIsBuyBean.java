/*
 * Response holder pairing a numeric result code with one integer payload that defaults to 0 until
 * set.
 */
package cn.cytara.lib.bean;

/** 下载权限检查：data 为会员剩余天数 */
public class GoodsIsBuyBean {
    private int code;
    private int data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
}
