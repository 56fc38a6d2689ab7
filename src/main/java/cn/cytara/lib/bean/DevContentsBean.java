/*
 * One content item with id, name and a nested CoverBean that holds an image URL string. Both
 * classes are Serializable, which the outer one needs to be written into a Bundle whole.
 */
package cn.cytara.lib.bean;

import java.io.Serializable;

/** 课程内容项 */
public class DevContentsBean implements Serializable {
    private int id;
    private String name;
    private CoverBean cover;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public CoverBean getCover() { return cover; }
    public void setCover(CoverBean cover) { this.cover = cover; }

    public static class CoverBean implements Serializable {
        private String imgUrl;

        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    }
}
