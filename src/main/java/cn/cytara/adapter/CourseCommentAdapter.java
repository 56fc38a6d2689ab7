/*
 * Fills ListView rows with course comments: avatar, name, star rating, time and content. getView
 * inflates a row only when no recycled view is given, keeps its child views in a CourseCommentView
 * stored as the row's tag, and on later calls reuses that holder instead of searching the layout
 * again.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.CourseCommentBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class CourseCommentAdapter extends BaseAdapter {

    private List<CourseCommentBean> listComments;

    public CourseCommentAdapter(List<CourseCommentBean> listComments) {
        this.listComments = listComments;
    }

    @Override
    public int getCount() {
        // Reads the list's size on each call, so changes to the shared list show once the adapter
        // is told to refresh.
        return listComments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment, so callers get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseCommentView courseCommentView;
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the returned view.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_comment_item, null);
            courseCommentView = new CourseCommentView();
            courseCommentView.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            courseCommentView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            courseCommentView.tvStar = (TextView) convertView.findViewById(R.id.tvStar);
            courseCommentView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            courseCommentView.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(courseCommentView);
        } else {
            courseCommentView = (CourseCommentView) convertView.getTag();
        }

        // The default avatar is set first and replaced only when the comment has an avatar
        // address, so a recycled row never keeps another user's picture.
        courseCommentView.ivAvatar.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_avatar);

        if (!StringUtils.isEmpty(listComments.get(position).getAvatar())) {
            Uri uri = Uri.parse(listComments.get(position).getAvatar());
            courseCommentView.ivAvatar.setImageURI(uri);
        }

        // Name, time and content are cleared when empty, so a recycled row shows no text left
        // over from an earlier comment.
        if (!StringUtils.isEmpty(listComments.get(position).getName())) {
            courseCommentView.tvName.setText(listComments.get(position).getName());
        } else {
            courseCommentView.tvName.setText("");
        }

        if (!StringUtils.isEmpty(listComments.get(position).getCreateTime())) {
            courseCommentView.tvTime.setText(listComments.get(position).getCreateTime());
        } else {
            courseCommentView.tvTime.setText("");
        }

        if (!StringUtils.isEmpty(listComments.get(position).getContent())) {
            courseCommentView.tvContent.setText(listComments.get(position).getContent());
        } else {
            courseCommentView.tvContent.setText("");
        }

        try {
            // The star value is wrapped in full-width brackets with the star character, e.g. 4
            // gives "（4星）"; an exception here is ignored and leaves the previous text.
            courseCommentView.tvStar.setText("（" + listComments.get(position).getStar() + "星）");
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Holder kept as the row's tag, one per inflated row.
     */
    class CourseCommentView {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        TextView tvStar;
        TextView tvTime;
        TextView tvContent;

    }

}
