/*
 * One review with name, avatar, content, createTime and an int star, each with plain accessors.
 */
package cn.cytara.lib.bean;

/** 课程评价 */
public class CourseCommentBean {
    private String name;
    private String avatar;
    private String content;
    private String createTime;
    /**
     * star is a plain int with no range check here; a missing value reads as 0.
     */
    private int star;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getStar() { return star; }
    public void setStar(int star) { this.star = star; }
}
