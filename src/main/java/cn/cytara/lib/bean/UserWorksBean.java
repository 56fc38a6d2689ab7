/*
 * Work record holding an id, title, cover, a video address, a unit price and a play count.
 */
package cn.cytara.lib.bean;

/** 设计师作品 */
public class UserWorksBean {
    private int id;
    private String title;
    private String cover;
    /**
     * videoAdrr is kept under this spelling; it holds the video address as a plain string.
     */
    private String videoAdrr;
    /**
     * The price is a string, not a number, so the caller must parse it before doing arithmetic.
     */
    private String unitPrice;
    /**
     * The play count is an int that reads 0 when unset.
     */
    private int playNum;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getVideoAdrr() { return videoAdrr; }
    public void setVideoAdrr(String videoAdrr) { this.videoAdrr = videoAdrr; }
    public String getUnitPrice() { return unitPrice; }
    public void setUnitPrice(String unitPrice) { this.unitPrice = unitPrice; }
    public int getPlayNum() { return playNum; }
    public void setPlayNum(int playNum) { this.playNum = playNum; }
}
