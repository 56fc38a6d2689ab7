/*
 * Comment list response holding a stateCode, a msg and a list of DataBean comments. Each comment
 * carries an author name, its text and a creation time, all held as strings. Nothing here sorts or
 * parses the entries.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 评论列表 */
public class V1DevCommentListsBean {
    private int stateCode;
    private String msg;
    private List<DataBean> data;

    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * One comment. createTime is kept as received, so any ordering or formatting has to be done by
     * the caller.
     */
    public static class DataBean {
        private String name;
        private String content;
        private String createTime;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
    }
}
