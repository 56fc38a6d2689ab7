/*
 * Fills ListView rows with post comments, one ChapterCommentBean per row, showing avatar, content,
 * author name and creation time. Row views are recycled through a CommentView holder kept as each
 * view's tag, so getView looks the child views up only once per inflated row.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.ChapterCommentBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 评论
 */
public class ChapterCommentAdapter extends BaseAdapter {
    private List<ChapterCommentBean> listComments;

    public ChapterCommentAdapter(List<ChapterCommentBean> listComments) {
        this.listComments = listComments;
    }

    @Override
    public int getCount() {
        return listComments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the comment bean; callers read the bean from their own list.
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
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied and the ListView supplies its defaults.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_comment_item, null);
            commentView = new CommentView();
            commentView.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            commentView.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            commentView.tvName = (TextView) convertView.findViewById(R.id.tvName);
            commentView.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);

            convertView.setTag(commentView);
        } else {
            commentView = (CommentView) convertView.getTag();
        }

        // Empty fields get the default avatar or no text, so a recycled row keeps nothing of the
        // previous comment.
        if (!StringUtils.isEmpty(listComments.get(position).getAvatar())) {
            // The avatar address is used as stored, with no size suffix appended.
            Uri avatar = Uri.parse(listComments.get(position).getAvatar());
            commentView.ivAvatar.setImageURI(avatar);
        } else {
            commentView.ivAvatar.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_avatar);
        }
        if (!StringUtils.isEmpty(listComments.get(position).getContent())) {
            commentView.tvContent.setText(listComments.get(position).getContent());
        } else {
            commentView.tvContent.setText("");
        }
        if (!StringUtils.isEmpty(listComments.get(position).getName())) {
            commentView.tvName.setText(listComments.get(position).getName());
        } else {
            commentView.tvName.setText("");
        }
        if (!StringUtils.isEmpty(listComments.get(position).getCreateTime())) {
            // The creation time is shown as the text received, with no formatting.
            commentView.tvCreateTime.setText(listComments.get(position).getCreateTime());
        } else {
            commentView.tvCreateTime.setText("");
        }

        return convertView;
    }

    /**
     * Holds the four child views of one row.
     */
    class CommentView {
        SimpleDraweeView ivAvatar;
        TextView tvContent;
        TextView tvName;
        TextView tvCreateTime;
    }
}
