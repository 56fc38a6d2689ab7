/*
 * Wraps an int code and a list of UserBean from this package.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 设计师列表 */
public class DesignerBean {
    private int code;
    private List<UserBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<UserBean> getData() { return data; }
    public void setData(List<UserBean> data) { this.data = data; }
}
