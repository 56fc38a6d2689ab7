/*
 * Response holder for a collected-goods list: a numeric code and GoodsBean entries, null until
 * set.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 用户收藏的商品 */
public class UserColletsBean {
    private int code;
    private List<GoodsBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<GoodsBean> getData() { return data; }
    public void setData(List<GoodsBean> data) { this.data = data; }
}
