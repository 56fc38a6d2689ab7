/*
 * Response for a sectioned goods listing: a code and a msg, then a list of DataBean sections, each
 * of which pairs one CategoryBean with that category's GoodsBean list.
 */
package cn.cytara.lib.bean;

import java.util.List;

/** 首页精选：每个分类及其商品 */
public class GoodsSelectsBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * One section, holding a category and its goods together so that a section can be built from a
     * single entry; either field may be null on its own.
     */
    public static class DataBean {
        private CategoryBean category;
        private List<GoodsBean> goods;

        public CategoryBean getCategory() { return category; }
        public void setCategory(CategoryBean category) { this.category = category; }
        public List<GoodsBean> getGoods() { return goods; }
        public void setGoods(List<GoodsBean> goods) { this.goods = goods; }
    }
}
