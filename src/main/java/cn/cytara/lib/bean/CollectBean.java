/*
 * Reply with only an int code and a String msg, laid out like CodeBean and CommonBean.
 */
package cn.cytara.lib.bean;

/** 收藏商品返回 */
public class CollectBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
