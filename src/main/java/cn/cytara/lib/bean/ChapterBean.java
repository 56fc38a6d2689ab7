/*
 * One article row with id, title, cover, category name and three int counters for comments,
 * collects and browses, each with plain accessors.
 */
package cn.cytara.lib.bean;

/** 文章列表项 */
public class ChapterBean {
    private int id;
    private String title;
    private String cover;
    private String categoryName;
    /**
     * The three counters default to 0 when not set, so a row missing them shows zero rather than
     * failing.
     */
    private int commentNum;
    private int collectNum;
    private int browseNum;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public int getCollectNum() { return collectNum; }
    public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
    public int getBrowseNum() { return browseNum; }
    public void setBrowseNum(int browseNum) { this.browseNum = browseNum; }
}
