/*
 * Holds an int code and one DataBean for a course: price and access ints, collect and pay flags,
 * counters, a lecturer record and the list of CatalogsBean entries. Unlike ChapterDetailsBean it
 * declares no nested UserBean, so lecturer uses the UserBean class from this package.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 课程详情与目录 */
public class CourseCatalogsBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int id;
        private String title;
        private String cover;
        private int gold;
        private int vip;
        /**
         * collect and pay default to false, so a reply without these keys reads as not collected
         * and not paid.
         */
        private boolean collect;
        private boolean pay;
        private int stuNum;
        private int collectNum;
        private int commentNum;
        private UserBean lecturer;
        /**
         * Each CatalogsBean here has its own play flag, and setting one does not clear the others;
         * a caller marking the playing entry must reset the rest itself.
         */
        private List<CatalogsBean> courseCatalogs;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCover() { return cover; }
        public void setCover(String cover) { this.cover = cover; }
        public int getGold() { return gold; }
        public void setGold(int gold) { this.gold = gold; }
        public int getVip() { return vip; }
        public void setVip(int vip) { this.vip = vip; }
        public boolean isCollect() { return collect; }
        public void setCollect(boolean collect) { this.collect = collect; }
        public boolean isPay() { return pay; }
        public void setPay(boolean pay) { this.pay = pay; }
        public int getStuNum() { return stuNum; }
        public void setStuNum(int stuNum) { this.stuNum = stuNum; }
        public int getCollectNum() { return collectNum; }
        public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
        public int getCommentNum() { return commentNum; }
        public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
        public UserBean getLecturer() { return lecturer; }
        public void setLecturer(UserBean lecturer) { this.lecturer = lecturer; }
        public List<CatalogsBean> getCourseCatalogs() { return courseCatalogs; }
        public void setCourseCatalogs(List<CatalogsBean> courseCatalogs) { this.courseCatalogs = courseCatalogs; }
    }
}
