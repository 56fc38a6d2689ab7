/*
 * Shows a list of category names, one text row per CategoryBean, and reuses each row's view
 * through a small holder stored in its tag.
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

public class StoreCategoryAdapter extends BaseAdapter {

    private List<CategoryBean> listCategorys;

    public StoreCategoryAdapter(List<CategoryBean> listCategorys) {
        this.listCategorys = listCategorys;
    }

    @Override
    public int getCount() {
        return listCategorys.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CategoryBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreCategoryView storeCategoryView;
        // Inflates and looks up the text view only for a new row. A recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_category_item, null);
            storeCategoryView = new StoreCategoryView();
            storeCategoryView.tvCategoryName = (TextView) convertView.findViewById(R.id.tvCategoryName);
            convertView.setTag(storeCategoryView);
        } else {
            storeCategoryView = (StoreCategoryView) convertView.getTag();
        }
        // An empty name clears the text, so a recycled view shows nothing of the previous row's
        // name.
        if (!StringUtils.isEmpty(listCategorys.get(position).getName())) {
            storeCategoryView.tvCategoryName.setText(listCategorys.get(position).getName());
        } else {
            storeCategoryView.tvCategoryName.setText("");
        }
        return convertView;
    }

    /**
     * Holder cached as the row's tag so findViewById runs once per inflated row.
     */
    class StoreCategoryView {
        TextView tvCategoryName;
    }
}
