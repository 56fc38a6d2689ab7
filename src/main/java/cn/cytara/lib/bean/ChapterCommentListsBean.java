/*
 * Wraps an int code and a list of ChapterCommentBean, the same shape as ChapterListsBean with a
 * different item type.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 文章评论列表 */
public class ChapterCommentListsBean {
    private int code;
    private List<ChapterCommentBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<ChapterCommentBean> getData() { return data; }
    public void setData(List<ChapterCommentBean> data) { this.data = data; }
}
