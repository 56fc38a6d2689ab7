/*
 * Carries only code and msg with plain accessors; the other code-and-msg replies here share this
 * layout.
 */
package cn.cytara.lib.bean;

/** 通用返回：code 为 1 表示成功，msg 为提示 */
public class CommonBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
