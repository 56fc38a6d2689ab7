/*
 * Response holder for search results: a numeric code and a list of GoodsBean entries, null until
 * set.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 商品搜索结果 */
public class GoodsSearchBean {
    private int code;
    private List<GoodsBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<GoodsBean> getData() { return data; }
    public void setData(List<GoodsBean> data) { this.data = data; }
}
