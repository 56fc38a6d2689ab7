/*
 * Holds a list of HotsBean groups, each pairing a categoryId with its own list of CategoryBean
 * entries; there is no code field.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 各顶级分类下的热门分类 */
public class CategoryHotsBean {
    private List<HotsBean> data;

    public List<HotsBean> getData() { return data; }
    public void setData(List<HotsBean> data) { this.data = data; }

    public static class HotsBean {
        /**
         * Ties the group to one category id; the CategoryBean items inside carry their own id and
         * parent_id.
         */
        private int categoryId;
        private List<CategoryBean> categorys;

        public int getCategoryId() { return categoryId; }
        public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
        public List<CategoryBean> getCategorys() { return categorys; }
        public void setCategorys(List<CategoryBean> categorys) { this.categorys = categorys; }
    }
}
