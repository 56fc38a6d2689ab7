/*
 * Fills ListView rows with comments from V1DevCommentListsBean.DataBean entries, setting time,
 * name and content text. A row is inflated only when the list offers no recycled view; its child
 * views are kept in a CommentView holder stored as the row's tag and fetched back on reuse.
 */
package cn.cytara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.V1DevCommentListsBean;

import com.longtu.base.util.StringUtils;

import java.util.List;

public class DevCommentAdapter extends BaseAdapter {

    private List<V1DevCommentListsBean.DataBean> listComments;

    /**
     * The list is stored by reference, so callers can change it and refresh the adapter without
     * building a new one.
     */
    public DevCommentAdapter(List<V1DevCommentListsBean.DataBean> listComments) {
        this.listComments = listComments;
    }

    @Override
    public int getCount() {
        // Size is read from the shared list on every call.
        return listComments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the comment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentView commentView;
        if (convertView == null) {
            // Inflated without a parent; the list attaches the returned row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dev_comment_item, null);
            commentView = new CommentView();
            commentView.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            commentView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            commentView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            commentView.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(commentView);
        } else {
            commentView = (CommentView) convertView.getTag();
        }

        // A null or empty createTime, name or content shows no text, so a recycled view keeps
        // nothing of the previous row.
        if (!StringUtils.isEmpty(listComments.get(position).getCreateTime())) {
            commentView.tvTime.setText(listComments.get(position).getCreateTime());
        } else {
            commentView.tvTime.setText("");
        }

        if (!StringUtils.isEmpty(listComments.get(position).getName())) {
            commentView.tvName.setText(listComments.get(position).getName());
        } else {
            commentView.tvName.setText("");
        }

        if (!StringUtils.isEmpty(listComments.get(position).getContent())) {
            commentView.tvContent.setText(listComments.get(position).getContent());
        } else {
            commentView.tvContent.setText("");
        }

        return convertView;
    }

    /**
     * Holder for one row's views, created once per inflated row.
     */
    class CommentView {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
    }
}
