/*
 * Wraps an int code and a list of CategoryBean items; the list field starts as null, not empty.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 子分类列表 */
public class CategoryChildListsBean {
    private int code;
    private List<CategoryBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<CategoryBean> getData() { return data; }
    public void setData(List<CategoryBean> data) { this.data = data; }
}
