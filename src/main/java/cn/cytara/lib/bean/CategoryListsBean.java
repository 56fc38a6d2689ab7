/*
 * Same shape as the child list reply plus a String msg: int code, msg and a list of CategoryBean.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 分类列表 */
public class CategoryListsBean {
    private int code;
    private String msg;
    private List<CategoryBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<CategoryBean> getData() { return data; }
    public void setData(List<CategoryBean> data) { this.data = data; }
}
