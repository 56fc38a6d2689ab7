/*
 * Response holder wrapping a single GoodsOrderBean with a numeric code.
 */
package cn.cytara.lib.bean;

/** 订单详情 */
public class OrderDetailsBean {
    private int code;
    private GoodsOrderBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public GoodsOrderBean getData() { return data; }
    public void setData(GoodsOrderBean data) { this.data = data; }
}
