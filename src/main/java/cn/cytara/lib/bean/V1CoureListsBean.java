/*
 * Course list response holding a stateCode, a msg and a list of DevContentsBean entries that is
 * null until set.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 课程列表 */
public class V1CoureListsBean {
    private int stateCode;
    private String msg;
    private List<DevContentsBean> data;

    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DevContentsBean> getData() { return data; }
    public void setData(List<DevContentsBean> data) { this.data = data; }
}
