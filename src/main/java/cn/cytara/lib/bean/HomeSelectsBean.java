/*
 * Row model for a two-column list. It holds a category, a left goods item, a right goods item, and
 * a width and a height. Nothing here enforces which of these a given row sets; that is left to the
 * code that builds the rows.
 */
package cn.cytara.lib.bean;

/** 精选列表的一行：分类标题与左右两个商品 */
public class HomeSelectsBean {
    private CategoryBean categoryBean;
    private GoodsBean leftGoodsBean;
    private GoodsBean rightGoodsBean;
    /**
     * Width and height are plain ints with no unit fixed here; both read 0 until set.
     */
    private int width;
    private int height;

    public CategoryBean getCategoryBean() { return categoryBean; }
    public void setCategoryBean(CategoryBean categoryBean) { this.categoryBean = categoryBean; }
    public GoodsBean getLeftGoodsBean() { return leftGoodsBean; }
    public void setLeftGoodsBean(GoodsBean leftGoodsBean) { this.leftGoodsBean = leftGoodsBean; }
    public GoodsBean getRightGoodsBean() { return rightGoodsBean; }
    public void setRightGoodsBean(GoodsBean rightGoodsBean) { this.rightGoodsBean = rightGoodsBean; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
