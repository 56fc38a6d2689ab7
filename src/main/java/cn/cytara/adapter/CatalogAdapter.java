/*
 * Builds the rows of a course catalog ListView, one CatalogsBean per row, and recycles row views
 * through a CatalogView holder stored as each view's tag. Each row shows the title, the duration,
 * and a play icon and colour that mark the entry now playing. It also shows a study count and a
 * type label. The label's text, colour and icon depend on the entry's vip value and on the
 * course-wide vip and gold values. Those are read from the static
 * CoursePlayActivity.courseCatalogsBean, which must already hold data before any row is drawn.
 */
package cn.cytara.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.lib.bean.CatalogsBean;

import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 目录
 */
public class CatalogAdapter extends BaseAdapter {
    private List<CatalogsBean> listCatalogs;

    public CatalogAdapter(List<CatalogsBean> listCatalogs) {
        this.listCatalogs = listCatalogs;
    }

    @Override
    public int getCount() {
        return listCatalogs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CatalogsBean; code that needs the bean reads it from the
        // list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogView catalogView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item, null);
            catalogView = new CatalogView();
            catalogView.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
            catalogView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            catalogView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
            catalogView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            catalogView.tvType = (TextView) convertView.findViewById(R.id.tvType);

            convertView.setTag(catalogView);
        } else {
            catalogView = (CatalogView) convertView.getTag();
        }

        // Title and duration are cleared when empty, so a recycled row keeps none of the previous
        // entry's text.
        if (!StringUtils.isEmpty(listCatalogs.get(position).getTitle())) {
            catalogView.tvName.setText(listCatalogs.get(position).getTitle());
        } else {
            catalogView.tvName.setText("");
        }
        if (!StringUtils.isEmpty(listCatalogs.get(position).getDuration())) {
            catalogView.tvTime.setText("时长:" + listCatalogs.get(position).getDuration());
        } else {
            catalogView.tvTime.setText("");
        }
        // Both branches set the colour and the icon, so a recycled row never keeps another entry's
        // playing look.
        if (listCatalogs.get(position).isPlay()) {
            catalogView.tvName.setTextColor(parent.getResources().getColor(R.color.theme));
            catalogView.ivPlay.setImageResource(R.mipmap.ico_playing);
        } else {
            catalogView.tvName.setTextColor(parent.getResources().getColor(R.color.txt_666));
            catalogView.ivPlay.setImageResource(R.mipmap.ico_play);
        }
        // The VIP icon is put on the label first and then cleared in every branch except one: an
        // entry whose vip is not 0 in a course whose vip is 1. Only that case shows the icon
        // beside "免费".
        Drawable drawable = parent.getResources().getDrawable(R.mipmap.ico_vip_catalog);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        catalogView.tvType.setCompoundDrawables(drawable, null, null, null);
        // All vip-0 labels are green. A course with vip 1 gives "试看"; otherwise a gold of 0 gives
        // "免费" and any other gold gives "试看". For example, a course with vip 0 and gold 5 reads
        // "试看".
        if (listCatalogs.get(position).getVip() == 0) {
            catalogView.tvType.setCompoundDrawables(null, null, null, null);
            if (CoursePlayActivity.courseCatalogsBean.getData().getVip() == 1) {
                catalogView.tvType.setTextColor(parent.getResources().getColor(cn.cytara.lib.R.color.green));
                catalogView.tvType.setText("试看");
            } else {
                if (CoursePlayActivity.courseCatalogsBean.getData().getGold() == 0) {
                    catalogView.tvType.setTextColor(parent.getResources().getColor(cn.cytara.lib.R.color.green));
                    catalogView.tvType.setText("免费");
                } else {
                    catalogView.tvType.setTextColor(parent.getResources().getColor(cn.cytara.lib.R.color.green));
                    catalogView.tvType.setText("试看");
                }
            }
        } else {
            // Entries with any other vip value use the theme colour: "免费" in a vip-1 course,
            // otherwise "付费" with the icon removed.
            if (CoursePlayActivity.courseCatalogsBean.getData().getVip() == 1) {
                catalogView.tvType.setTextColor(parent.getResources().getColor(R.color.theme));
                catalogView.tvType.setText("免费");
            } else {
                catalogView.tvType.setCompoundDrawables(null, null, null, null);
                catalogView.tvType.setTextColor(parent.getResources().getColor(R.color.theme));
                catalogView.tvType.setText("付费");
            }
        }
        // Any exception while building the study count is dropped, and the label's text is left as
        // it was.
        try {
            catalogView.tvStuNum.setText("最近学习" + listCatalogs.get(position).getStuNum() + "人");
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Stored as the row's tag so findViewById runs only when a row is first inflated.
     */
    class CatalogView {
        ImageView ivPlay;
        TextView tvName;
        TextView tvStuNum;
        TextView tvTime;
        TextView tvType;
    }
}
