/*
 * One image with an address string and int width and height; a missing size reads as 0, so check
 * it before dividing by it.
 */
package cn.cytara.lib.bean;

/** 商品详情图 */
public class GoodsImagesBean {
    private String imageAddress;
    private int width;
    private int height;

    public String getImageAddress() { return imageAddress; }
    public void setImageAddress(String imageAddress) { this.imageAddress = imageAddress; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
