/*
 * Response holder for an order list: a numeric code and a list of GoodsOrderBean entries, null
 * until set.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 用户订单列表 */
public class UserOrdersBean {
    private int code;
    private List<GoodsOrderBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<GoodsOrderBean> getData() { return data; }
    public void setData(List<GoodsOrderBean> data) { this.data = data; }
}
