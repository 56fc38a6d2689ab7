/*
 * Wraps an int code and a list of nested DataBean course rows, each holding id, title, cover, vip,
 * gold and three counters.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 课程列表 */
public class CourseListsBean {
    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * A lighter row than CourseCatalogsBean.DataBean: it has no flags, lecturer or catalog list,
     * so a detail screen cannot be filled from it alone.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String cover;
        private int vip;
        private int gold;
        private int commentNum;
        private int collectNum;
        /**
         * This class keeps its own stuNum, separate from the one in CatalogsBean and the course
         * detail, so updating one leaves the others unchanged.
         */
        private int stuNum;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
        public int getVip() { return vip; }
        public void setVip(int vip) { this.vip = vip; }
        public int getGold() { return gold; }
        public void setGold(int gold) { this.gold = gold; }
        public int getCommentNum() { return commentNum; }
        public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
        public int getCollectNum() { return collectNum; }
        public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
        public int getStuNum() { return stuNum; }
        public void setStuNum(int stuNum) { this.stuNum = stuNum; }
    }
}
