/*
 * Reply for one goods item with three parts: a code, a DataBean for the item itself, and a
 * recommends list of GoodsBean rows that sits beside data, not inside it. DataBean ties together a
 * CategoryBean, a nested GoodsInfoBean of file details, a UserBean from this package and a list of
 * GoodsImagesBean. All members are plain fields with getters and setters, and nothing is computed.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 商品详情与推荐商品 */
public class GoodsDetailsBean {
    private int code;
    private DataBean data;
    /**
     * Lives on the outer object, so getRecommends() is called here, while every other item field
     * is reached through getData().
     */
    private List<GoodsBean> recommends;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public List<GoodsBean> getRecommends() { return recommends; }
    public void setRecommends(List<GoodsBean> recommends) { this.recommends = recommends; }

    /**
     * DataBean is not Serializable even though its CategoryBean field is, so the whole detail
     * cannot go into a Bundle with putSerializable; only the category can.
     */
    public static class DataBean {
        private int userId;
        private String title;
        private String cover;
        private String createTime;
        private int vip;
        private int gold;
        private int browseNum;
        private int collectNum;
        private int downNum;
        /**
         * Defaults to false, so a reply without collect shows as not collected.
         */
        private boolean collect;
        private CategoryBean category;
        private GoodsInfoBean goodsInfo;
        private UserBean user;
        /**
         * Each GoodsImagesBean carries its own width and height straight from the reply.
         */
        private List<GoodsImagesBean> goodsImages;

        public int getUserId() { return userId; }
        public void setUserId(int userId) { this.userId = userId; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public int getVip() { return vip; }
        public void setVip(int vip) { this.vip = vip; }
        public int getGold() { return gold; }
        public void setGold(int gold) { this.gold = gold; }
        public int getBrowseNum() { return browseNum; }
        public void setBrowseNum(int browseNum) { this.browseNum = browseNum; }
        public int getCollectNum() { return collectNum; }
        public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
        public int getDownNum() { return downNum; }
        public void setDownNum(int downNum) { this.downNum = downNum; }
        public boolean isCollect() { return collect; }
        public void setCollect(boolean collect) { this.collect = collect; }
        public CategoryBean getCategory() { return category; }
        public void setCategory(CategoryBean category) { this.category = category; }
        public GoodsInfoBean getGoodsInfo() { return goodsInfo; }
        public void setGoodsInfo(GoodsInfoBean goodsInfo) { this.goodsInfo = goodsInfo; }
        public UserBean getUser() { return user; }
        public void setUser(UserBean user) { this.user = user; }
        public List<GoodsImagesBean> getGoodsImages() { return goodsImages; }
        public void setGoodsImages(List<GoodsImagesBean> goodsImages) { this.goodsImages = goodsImages; }
    }

    /**
     * Mixes text and numbers: pageNum is an int defaulting to 0, while size, scale and format stay
     * Strings and need parsing before any math.
     */
    public static class GoodsInfoBean {
        private String videoAddress;
        private String goodsMold;
        private String goodsFormat;
        private String goodsSize;
        private int pageNum;
        private String goodsScale;
        private String describe;

        public String getVideoAddress() { return videoAddress; }
        public void setVideoAddress(String videoAddress) { this.videoAddress = videoAddress; }
        public String getGoodsMold() { return goodsMold; }
        public void setGoodsMold(String goodsMold) { this.goodsMold = goodsMold; }
        public String getGoodsFormat() { return goodsFormat; }
        public void setGoodsFormat(String goodsFormat) { this.goodsFormat = goodsFormat; }
        public String getGoodsSize() { return goodsSize; }
        public void setGoodsSize(String goodsSize) { this.goodsSize = goodsSize; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public String getGoodsScale() { return goodsScale; }
        public void setGoodsScale(String goodsScale) { this.goodsScale = goodsScale; }
        public String getDescribe() { return describe; }
        public void setDescribe(String describe) { this.describe = describe; }
    }
}
