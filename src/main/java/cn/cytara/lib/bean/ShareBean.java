/*
 * Holder with public fields for share text, an image address and a link; it has no accessors, so
 * the fields are read and written directly.
 */
package cn.cytara.lib.bean;

/** 分享内容：标题、摘要、图片地址与链接 */
public class ShareBean {
    public String title;
    public String SUMMARY;
    public String IMAGE_URL;
    public String url;
}
