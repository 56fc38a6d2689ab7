/*
 * Wraps an int code and a list of ChapterBean rows.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 文章列表 */
public class ChapterListsBean {
    private int code;
    private List<ChapterBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<ChapterBean> getData() { return data; }
    public void setData(List<ChapterBean> data) { this.data = data; }
}
