/*
 * Mutable order record with its own id and order number and the ids of the seller, goods, locter
 * and course it refers to. It also carries display fields (title, cover, price), a numeric type
 * and status, the pay way, and creation and update times. Implementing Serializable lets the whole
 * object go into an Intent or Bundle extra, and every field is a primitive or a String, so nothing
 * extra is needed to serialize it. No serialVersionUID is declared, so adding or removing fields
 * changes the computed one, and copies serialized before such a change can no longer be read back.
 */
package cn.cytara.lib.bean;

import java.io.Serializable;

/** 订单：下单时在页面间传递，也是订单列表项 */
public class GoodsOrderBean implements Serializable {
    private int id;
    /**
     * Order number kept as a string, separate from the numeric id above.
     */
    private String no;
    private String title;
    private String cover;
    private float price;
    private int sellerId;
    private int goodsId;
    /**
     * locterId is kept under this name as it stands; like the other ids it is 0 when unset.
     */
    private int locterId;
    private int courseId;
    /**
     * The meanings of the type and status values are not defined in this class; both read 0 until
     * set.
     */
    private int type;
    private int status;
    private String payWay = "alipay"; // 未选择时同提交订单页的默认方式
    /**
     * Both times are plain strings held as given; nothing here parses or compares them.
     */
    private String createTime;
    private String updateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public int getSellerId() { return sellerId; }
    public void setSellerId(int sellerId) { this.sellerId = sellerId; }
    public int getGoodsId() { return goodsId; }
    public void setGoodsId(int goodsId) { this.goodsId = goodsId; }
    public int getLocterId() { return locterId; }
    public void setLocterId(int locterId) { this.locterId = locterId; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getPayWay() { return payWay; }
    public void setPayWay(String payWay) { this.payWay = payWay; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
