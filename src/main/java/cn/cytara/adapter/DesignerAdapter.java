/*
 * Fills ListView rows with a designer's avatar, name and sign from UserBean entries. Rows are
 * inflated only when no recycled view is offered, and their child views live in a DesignerView
 * holder stored as the tag, which later calls fetch back instead of repeating the lookups.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.UserBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class DesignerAdapter extends BaseAdapter {

    private List<UserBean> listDesigner;

    public DesignerAdapter(List<UserBean> listDesigner) {
        this.listDesigner = listDesigner;
    }

    @Override
    public int getCount() {
        // Counts whatever the shared list holds at the time of the call.
        return listDesigner.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the UserBean, so callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DesignerView designerView;
        if (convertView == null) {
            // Inflated with no parent, so the list attaches it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_item, null);
            designerView = new DesignerView();
            designerView.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            designerView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            designerView.tvSign = (TextView) convertView.findViewById(R.id.tvSign);
            convertView.setTag(designerView);
        } else {
            designerView = (DesignerView) convertView.getTag();
        }

        // Empty fields get the default avatar or no text, so a recycled row keeps nothing of the
        // designer it showed before.
        if (!StringUtils.isEmpty(listDesigner.get(position).getAvatar())) {
            // The avatar string is parsed as a URI and handed to the image view to load.
            Uri uri = Uri.parse(listDesigner.get(position).getAvatar());
            designerView.ivAvatar.setImageURI(uri);
        } else {
            designerView.ivAvatar.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_avatar);
        }

        if (!StringUtils.isEmpty(listDesigner.get(position).getName())) {
            designerView.tvName.setText(listDesigner.get(position).getName());
        } else {
            designerView.tvName.setText("");
        }

        if (!StringUtils.isEmpty(listDesigner.get(position).getSign())) {
            designerView.tvSign.setText(listDesigner.get(position).getSign());
        } else {
            designerView.tvSign.setText("");
        }

        return convertView;
    }

    /**
     * Per-row holder; one instance exists for each inflated row.
     */
    class DesignerView {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        TextView tvSign;
    }
}
