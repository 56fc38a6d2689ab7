/*
 * One goods row with ids, title, cover, createTime, three counters, vip, gold and a mutable width
 * and height, each with plain accessors.
 */
package cn.cytara.lib.bean;

/** 商品列表项（图片宽高在加载后回写） */
public class GoodsBean {
    private int id;
    private int categoryId;
    private String title;
    private String cover;
    private String createTime;
    private int browseNum;
    private int downNum;
    private int collectNum;
    private int vip;
    private int gold;
    /**
     * width and height start at 0, so int math such as height / width throws ArithmeticException
     * until both are set. A ratio needs float math: 600 / 400 gives 1 as an int but 1.5 as a
     * float.
     */
    private int width;
    private int height;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getBrowseNum() { return browseNum; }
    public void setBrowseNum(int browseNum) { this.browseNum = browseNum; }
    public int getDownNum() { return downNum; }
    public void setDownNum(int downNum) { this.downNum = downNum; }
    public int getCollectNum() { return collectNum; }
    public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
