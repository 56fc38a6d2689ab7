/*
 * Shows a list of course entries as RecyclerView rows through the refresh library's
 * BaseRecyclerAdapter, filling each row's cover, title, price label and counts from the bean at
 * its position. onBindViewHolder tags the row's course area with its position and registers the
 * adapter as click listener for both clickable areas; onClick reads that tag back to report which
 * course was tapped. Only the last row shows an extra area, whose tap opens a web page activity.
 */
package cn.cytara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.bean.CourseListsBean;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.longtu.base.util.StringUtils;

import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter<CourseAdapter.CourseViewHolder> implements View.OnClickListener {

    /**
     * Receives taps on a course row; when it is null, those taps are ignored.
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;

    private Context context;

    private List<CourseListsBean.DataBean> listCourses;

    public CourseAdapter(OnRecyclerViewItemClickListener onItemClickListener,  List<CourseListsBean.DataBean> listCourses, Context context) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        this.listCourses = listCourses;
    }

    @Override
    public CourseViewHolder getViewHolder(View view) {
        return new CourseViewHolder(view);
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent so its layout params apply, but not attached, since
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_item, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position, boolean isItem) {

        // 设置封面比例
        ViewGroup.LayoutParams params = holder.ivCover.getLayoutParams();
        // Width follows the current height at a 72:48 (3:2) ratio in integer arithmetic; a height
        // of 96 gives 96 * 72 / 48 = 144.
        params.width = params.height * 72 / 48;

        // An empty cover shows the default image, not whatever the recycled holder showed before.
        if (!StringUtils.isEmpty(listCourses.get(position).getCover())) {
            Uri uri = Uri.parse(listCourses.get(position).getCover());
            holder.ivCover.setImageURI(uri);
        } else {
            holder.ivCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_bg);
        }

        if (!StringUtils.isEmpty(listCourses.get(position).getTitle())) {
            holder.tvTitle.setText(listCourses.get(position).getTitle());
        } else {
            holder.tvTitle.setText("");
        }

        // Colour is reset on every bind because the last free branch below turns it green, and a
        // recycled holder would otherwise keep that colour.
        holder.tvVipPrice.setTextColor(context.getResources().getColor(R.color.theme));

        try {
            Drawable ico = context.getResources().getDrawable(cn.cytara.lib.R.mipmap.ico_vip);

            if (listCourses.get(position).getVip() == 1) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
                holder.tvVipPrice.setCompoundDrawables(ico, null, null, null);
                holder.tvVipPrice.setText("免费");
            }
            else if (listCourses.get(position).getGold() > 0) {
                // Icons are cleared in both non-VIP branches so a recycled VIP row loses its icon.
                holder.tvVipPrice.setCompoundDrawables(null, null, null, null);
                // gold is divided by 10 to give the price, so a gold of 25 shows ¥2.5 and 10 shows
                // ¥1.0.
                holder.tvVipPrice.setText("¥" + (listCourses.get(position).getGold() / 10.0));
            } else {
                holder.tvVipPrice.setCompoundDrawables(null, null, null, null);
                holder.tvVipPrice.setTextColor(context.getResources().getColor(cn.cytara.lib.R.color.green));
                holder.tvVipPrice.setText("免费");
            }

            // Counts are turned into strings by concatenation, since an int passed to setText
            // would be read as a resource id.
            holder.tvComment.setText("" + listCourses.get(position).getCommentNum());
            holder.tvCollect.setText("" + listCourses.get(position).getCollectNum());
            holder.tvStudent.setText("" + listCourses.get(position).getStuNum());

            // Only the last position shows the extra area, e.g. position 4 of five items; GONE
            // makes it take no space elsewhere.
            if (position == listCourses.size() - 1) {
                holder.rlAdd.setVisibility(View.VISIBLE);
            } else {
                holder.rlAdd.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

        holder.rlCorse.setOnClickListener(this);
        // The position is captured at bind time and read back as an Integer in onClick.
        holder.rlCorse.setTag(position);
        holder.rlAdd.setOnClickListener(this);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return listCourses.size();
    }

    @Override
    public void onClick(View v) {
        // Course taps are forwarded only when a listener exists; the extra area opens
        // WebH5Activity with a fixed page under the "url" extra.
        if (v.getId() == R.id.rlCorse && onItemClickListener != null) {
            onItemClickListener.OnItemClick(v, (Integer) v.getTag());
        }
        else if (v.getId() == R.id.rlAdd) {
            Intent intent = new Intent(context, WebH5Activity.class);
            intent.putExtra("url", "http://www.app-host.example/course/lector.html");
            context.startActivity(intent);
        }
    }

    /**
     * Looks up each row's views once when the holder is created, so binding doesn't search the
     * layout again.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvTitle; //标题
        TextView tvStudent; //学习人数
        TextView tvComment; //评论数
        TextView tvCollect; //收藏数
        TextView tvVipPrice; //VIP价格
        ImageView ivCover; //封面
        RelativeLayout rlAdd;
        RelativeLayout rlCorse;
        public CourseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvStudent = (TextView) itemView.findViewById(R.id.tvStudent);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            tvCollect = (TextView) itemView.findViewById(R.id.tvCollect);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tvVipPrice);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            rlAdd = (RelativeLayout) itemView.findViewById(R.id.rlAdd);
            rlCorse = (RelativeLayout) itemView.findViewById(R.id.rlCorse);
        }
    }

}
