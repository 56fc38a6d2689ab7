/*
 * Holds an int code and a DataBean for one article: text fields, a comment count, an author record
 * and a list of ImagesBean. DataBean.user is typed by the nested UserBean declared below, since a
 * member class takes precedence over any same-named class in the package. Renaming or moving that
 * nested class would change which type the field gets.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 文章详情 */
public class ChapterDetailsBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String title;
        private String content;
        private String createTime;
        private int commentNum;
        private UserBean user;
        private List<ImagesBean> images;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public int getCommentNum() { return commentNum; }
        public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
        public UserBean getUser() { return user; }
        public void setUser(UserBean user) { this.user = user; }
        public List<ImagesBean> getImages() { return images; }
        public void setImages(List<ImagesBean> images) { this.images = images; }
    }

    /**
     * Only name, avatar and one boolean; the boolean getter is named iscollect() with no is
     * prefix, so callers must use that exact name.
     */
    public static class UserBean {
        private String name;
        private String avatar;
        /**
         * Defaults to false when not set.
         */
        private boolean iscollect;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public boolean iscollect() { return iscollect; }
        public void setIscollect(boolean iscollect) { this.iscollect = iscollect; }
    }
}
