/*
 * Holds only a list of CourseCommentBean; there is no code field to check.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 课程评价列表 */
public class CourseCommentListsBean {
    private List<CourseCommentBean> data;

    public List<CourseCommentBean> getData() { return data; }
    public void setData(List<CourseCommentBean> data) { this.data = data; }
}
