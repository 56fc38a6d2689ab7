/*
 * Lists CategoryBean names in an AdapterView and highlights one selected position. setCurpos
 * stores the selection and calls notifyDataSetChanged, so visible items rebind. The match gets the
 * theme_border background and theme text colour, and all others get the btn_white_border
 * background and txt_666 text colour. Item views are reused through a holder in the view tag.
 */
package cn.cytara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.CategoryBean;

import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 课程分类
 */

public class SearchCategoryAdapter extends BaseAdapter {
    /**
     * Selected position; the initial -1 matches no item, so nothing is highlighted until setCurpos
     * is called.
     */
    private int curpos = -1;
    private List<CategoryBean> listcates;

    public SearchCategoryAdapter(List<CategoryBean> listcates) {
        this.listcates = listcates;
    }

    public void setCurpos(int curpos) {
        this.curpos = curpos;
        notifyDataSetChanged();
    }

    public List<CategoryBean> getListcates() {
        // Returns the same list the adapter reads, so changes made through it show after the next
        // refresh.
        return listcates;
    }

    @Override
    public int getCount() {
        return listcates.size();
    }

    /**
     * Item and id are the position itself; getListcates gives access to the beans.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Category_item category_item;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_category_item, null);
            category_item = new Category_item();
            category_item.tvCategory = view.findViewById(R.id.tvCategory);
            view.setTag(category_item);
        } else {
            category_item = (Category_item) view.getTag();
        }
        //名字
        if (!StringUtils.isEmpty(listcates.get(i).getName())) {
            category_item.tvCategory.setText(listcates.get(i).getName());
        } else {
            category_item.tvCategory.setText("");
        }
        //背景颜色
        if (curpos == i) {
            // Both background and text colour are set in each branch so a reused view drops its
            // earlier highlight.
            category_item.tvCategory.setBackgroundResource(R.drawable.theme_border);
            category_item.tvCategory.setTextColor(viewGroup.getResources().getColor(R.color.theme));
        } else {
            category_item.tvCategory.setBackgroundResource(R.drawable.btn_white_border);
            category_item.tvCategory.setTextColor(viewGroup.getResources().getColor(R.color.txt_666));
        }
        return view;
    }

    class Category_item {
        //分类
        TextView tvCategory;
    }

}
