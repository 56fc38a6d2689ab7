/*
 * One page of course contents: a stateCode and a list of DevContentsBean entries, with no msg
 * field.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 课程内容分页 */
public class V1CourseContentsBean {
    private int stateCode;
    private List<DevContentsBean> data;

    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public List<DevContentsBean> getData() { return data; }
    public void setData(List<DevContentsBean> data) { this.data = data; }
}
