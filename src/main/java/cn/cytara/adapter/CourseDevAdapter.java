/*
 * Fills ListView rows with a name from each DevContentsBean and a cover image, reusing inflated
 * rows through a CourseView holder kept in the view's tag.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.DevContentsBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class CourseDevAdapter extends BaseAdapter {

    private List<DevContentsBean> listContents;

    public CourseDevAdapter(List<DevContentsBean> listContents) {
        this.listContents = listContents;
    }

    @Override
    public int getCount() {
        // Row count follows the list passed to the constructor, which is kept by reference.
        return listContents.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseView courseView;
        if (convertView == null) {
            // Inflated without a parent; the list attaches the returned view itself.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_course_item, null);
            courseView = new CourseView();
            courseView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            courseView.ivCover = (SimpleDraweeView) convertView.findViewById(R.id.ivCover);
            convertView.setTag(courseView);
        } else {
            courseView = (CourseView) convertView.getTag();
        }

        // Every row loads the same fixed remote image; the bean supplies no cover here.
        Uri uri = Uri.parse("https://bpic.588ku.com/element_pic/00/19/44/1956cc50afd985e.jpg");
        courseView.ivCover.setImageURI(uri);

        // An empty name clears the recycled row's earlier text.
        if (!StringUtils.isEmpty(listContents.get(position).getName())) {
            courseView.tvName.setText(listContents.get(position).getName());
        } else {
            courseView.tvName.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's two child views so recycled rows skip the lookups.
     */
    class CourseView {
        SimpleDraweeView ivCover;
        TextView tvName;
    }

}
