/*
 * Shows VIP plans, each with an icon, a title, a price and a selected or unselected marker. The
 * marker follows each bean's isSelect flag, so whatever changes that flag must refresh the adapter
 * for the new marker to show.
 */
package cn.cytara.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.VipBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class VipRechargeAdapter extends BaseAdapter {

    private List<VipBean.DataBean.VipsBean> listVips;

    public VipRechargeAdapter(List<VipBean.DataBean.VipsBean> listVips) {
        this.listVips = listVips;
    }

    @Override
    public int getCount() {
        return listVips.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the VipsBean; callers index listVips themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipView vipView;
        // View-holder reuse: the lookups run only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_item, null);
            vipView = new VipView();
            vipView.ivIco = (SimpleDraweeView) convertView.findViewById(R.id.ivIco);
            vipView.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            vipView.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            vipView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(vipView);
        } else {
            vipView = (VipView) convertView.getTag();
        }
        // The icon and title are set only when non-empty, so a recycled row with empty values
        // keeps the previous row's icon or title.
        if (!StringUtils.isEmpty(listVips.get(position).getIco())) {
            Uri uri = Uri.parse(listVips.get(position).getIco());
            vipView.ivIco.setImageURI(uri);
        }
        if (!StringUtils.isEmpty(listVips.get(position).getTitle())) {
            vipView.tvTitle.setText(listVips.get(position).getTitle());
        }
        // Switches between the two marker images on each bind, so a recycled row always reflects
        // its own bean's selection.
        if (listVips.get(position).isSelect()) {
            vipView.ivSelect.setImageResource(R.mipmap.ico_selected);
        } else {
            vipView.ivSelect.setImageResource(R.mipmap.ico_select);
        }
        // Color.parseColor throws on a malformed string; the catch then leaves both the price
        // color and the price text unchanged. Price text is set only when a color is present.
        try {
            if (!StringUtils.isEmpty(listVips.get(position).getColor())) {
                vipView.tvPrice.setTextColor(Color.parseColor(listVips.get(position).getColor()));
                // A price with any fractional part is shown as-is, and a whole one as an int: 30.0
                // gives 300 % 10 = 0 and shows "30", while 19.9 gives a non-zero remainder and
                // shows "19.9".
                vipView.tvPrice.setText(listVips.get(position).getPrice() * 10 % 10 > 0 ? "" + listVips
                        .get(position).getPrice() : "" + (int) listVips.get(position).getPrice());
            }
        } catch (Exception ignored) {

        }
        return convertView;
    }

    class VipView {
        SimpleDraweeView ivIco;
        ImageView ivSelect;
        TextView tvTitle;
        TextView tvPrice;
    }

}
