/*
 * Result of a comment submission: only a stateCode and a msg, with no payload.
 */
package cn.cytara.lib.bean;

/** 提交评论返回 */
public class V1DevCommentBean {
    private int stateCode;
    private String msg;

    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
