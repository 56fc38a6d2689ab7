/*
 * Binds a list of ChapterBean posts into a RecyclerView through the BaseRecyclerAdapter base
 * class. Each row shows a cover image, title, category name and comment, collect and browse
 * counts. Every view made by onCreateViewHolder uses this adapter as its click listener.
 * onBindViewHolder stores the bound position in the view's tag, and onClick reads it back to
 * report the tapped position to the supplied OnRecyclerViewItemClickListener.
 */
package cn.cytara.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.ChapterBean;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;
import cn.cytara.lib.utils.Contact;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 帖子
 */
public class ChapterAdapter extends BaseRecyclerAdapter<ChapterAdapter.ChapterViewHolder> implements View.OnClickListener {
    /**
     * When null, taps are ignored.
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;

    private Context context;
    private List<ChapterBean> listChapters;

    public ChapterAdapter(OnRecyclerViewItemClickListener onItemClickListener, List<ChapterBean> listChapters, Context context) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        this.listChapters = listChapters;
    }

    @Override
    public ChapterViewHolder getViewHolder(View view) {
        return new ChapterViewHolder(view);
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false);
        view.setOnClickListener(this);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position, boolean isItem) {
        ViewGroup.LayoutParams layoutParams = holder.ivCover.getLayoutParams();
        // Cover width follows the layout height at a 250:188 ratio with integer division: a height
        // of 188 px gives 250, and 376 gives 500. This holds only when the height is a fixed size.
        layoutParams.width = layoutParams.height * 250 / 188;
        if (!StringUtils.isEmpty(listChapters.get(position).getCover())) {
            // The base config's bbsCover suffix is appended to the stored cover address, so
            // Contact.getBaseBean must already hold data when rows bind.
            Uri uri = Uri.parse(listChapters.get(position).getCover() + Contact.getBaseBean().getData().getBbsCover());
            holder.ivCover.setImageURI(uri);
        } else {
            // An empty cover shows the bundled default background instead of whatever image the
            // recycled view last held.
            holder.ivCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_bg);
        }
        if (!StringUtils.isEmpty(listChapters.get(position).getTitle())) {
            holder.tvTitle.setText(listChapters.get(position).getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        if (!StringUtils.isEmpty(listChapters.get(position).getCategoryName())) {
            holder.tvCategoryName.setText(listChapters.get(position).getCategoryName());
        } else {
            holder.tvCategoryName.setText("");
        }
        try {
            // Counts are turned into text with + "", and an exception from any getter is dropped,
            // leaving the remaining labels unchanged.
            holder.tvComment.setText(listChapters.get(position).getCommentNum() + "");
            holder.tvCollect.setText(listChapters.get(position).getCollectNum() + "");
            holder.tvBrowse.setText(listChapters.get(position).getBrowseNum() + "");
        } catch (Exception e) {

        }
        // Rebinding updates the tag, so a recycled view reports the position it now shows; onClick
        // casts this tag back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return listChapters.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(v, (Integer) v.getTag());
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvTitle;
        TextView tvBrowse;
        TextView tvComment;
        TextView tvCollect;
        TextView tvCategoryName;
        SimpleDraweeView ivCover;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvBrowse = (TextView) itemView.findViewById(R.id.tvBrowse);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            tvCollect = (TextView) itemView.findViewById(R.id.tvCollect);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            ivCover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
        }
    }
}
