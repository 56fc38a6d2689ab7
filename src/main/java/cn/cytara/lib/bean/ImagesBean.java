/*
 * Image entry holding an image address, a description text, and the image's width and height.
 */
package cn.cytara.lib.bean;

/** 文章配图 */
public class ImagesBean {
    private String img;
    private String description;
    /**
     * Width and height read 0 when never set, so a caller that derives an aspect ratio from them
     * must guard against dividing by zero.
     */
    private int width;
    private int height;

    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
