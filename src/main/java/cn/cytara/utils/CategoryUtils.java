/*
 * Holds a fixed list of three hot categories, with ids 9, 20 and 21, and looks up a category's
 * sub-categories in the shared Contact.categoryHotsBean.
 */
package cn.cytara.utils;

import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.utils.Contact;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtils {

    /**
     * Built once when the class loads; each later call to getListHots returns a new, separate
     * list.
     */
    public static List<CategoryBean> listHots = getListHots();

    public static List<CategoryBean> getListHots() {
        List<CategoryBean> lists = new ArrayList<>();
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setId(9);
        categoryBean.setName("PPT模板");
        lists.add(categoryBean);

        categoryBean = new CategoryBean();
        categoryBean.setId(20);
        categoryBean.setName("Word文档");
        lists.add(categoryBean);

        categoryBean = new CategoryBean();
        categoryBean.setId(21);
        categoryBean.setName("Excel表格");
        lists.add(categoryBean);
        return lists;
    }

    /**
     * Scans the entries in order and returns the categories of the first whose id matches; returns
     * null if the bean is not loaded or no entry matches.
     */
    public static List<CategoryBean> getCategoryHotsId(int categoryId) {

        if (Contact.categoryHotsBean != null) {

            for (int i = 0; i < Contact.categoryHotsBean.getData().size(); i++) {
                if (categoryId == Contact.categoryHotsBean.getData().get(i).getCategoryId()) {
                    return Contact.categoryHotsBean.getData().get(i).getCategorys();
                }
            }
        }

        return null;
    }

}
