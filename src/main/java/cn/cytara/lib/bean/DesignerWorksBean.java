/*
 * Wraps an int code and a list of UserWorksBean items, parallel to DesignerBean.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 设计师作品列表 */
public class DesignerWorksBean {
    private int code;
    private List<UserWorksBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<UserWorksBean> getData() { return data; }
    public void setData(List<UserWorksBean> data) { this.data = data; }
}
