/*
 * Course detail response holding a stateCode, a msg and a single DevContentsBean payload.
 */
package cn.cytara.lib.bean;

/** 课程详情 */
public class V1CourseDetailsBean {
    private int stateCode;
    private String msg;
    private DevContentsBean data;

    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DevContentsBean getData() { return data; }
    public void setData(DevContentsBean data) { this.data = data; }
}
