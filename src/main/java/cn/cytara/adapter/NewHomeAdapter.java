/*
 * Binds DevContentsBean entries into RecyclerView rows showing a cover and a name. Each bind makes
 * this adapter the row's click listener and tags the row with its position. onClick reads that tag
 * back and passes it to the OnRecyclerViewItemClickListener given at construction. Covers load
 * from the bean's image URL as is, with a default background when it is empty.
 */
package cn.cytara.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class NewHomeAdapter extends BaseRecyclerAdapter<NewHomeAdapter.CourseViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private List<DevContentsBean> listCourses;

    public NewHomeAdapter(OnRecyclerViewItemClickListener onItemClickListener, List<DevContentsBean> listCourses) {
        this.onItemClickListener = onItemClickListener;
        // Holds the caller's list by reference, so getAdapterItemCount follows its current size.
        this.listCourses = listCourses;
    }

    @Override
    public CourseViewHolder getViewHolder(View view) {
        return new CourseViewHolder(view);
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        //为item设置布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_course_item, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, final int position, boolean isItem) {
        //封面
        if (!StringUtils.isEmpty(listCourses.get(position).getCover().getImgUrl())) {
            // The cover URL is parsed as is, with no base address or query added; the default
            // image is set only when it is empty.
            Uri uri = Uri.parse(listCourses.get(position).getCover().getImgUrl());
            holder.ivCover.setImageURI(uri);
        } else {
            holder.ivCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_bg);
        }
        //名字
        if (!StringUtils.isEmpty(listCourses.get(position).getName())) {
            holder.tvName.setText(listCourses.get(position).getName());
        } else {
            // Cleared when empty so a recycled row does not keep an old name.
            holder.tvName.setText("");
        }

        // Registered on each bind rather than at creation, so rows built through getViewHolder
        // also report taps.
        holder.itemView.setOnClickListener(this);//ViewHolder的itemView的点击事件
        //给每个view设置tag
        holder.itemView.setTag(position);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return listCourses.size();
    }

    /**
     * Forwards a row tap with the Integer position tag set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        //注意这里使用getTag方法获取数据
        onItemClickListener.OnItemClick(view, (Integer) view.getTag());
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivCover;//封面
        TextView tvName;//课程名称

        View itemView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = itemView.findViewById(R.id.tvName);
            ivCover = itemView.findViewById(R.id.ivCover);
        }
    }

}
