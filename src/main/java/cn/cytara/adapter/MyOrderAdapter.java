/*
 * Binds a list of GoodsOrderBean orders into RecyclerView rows for the refresh library's
 * BaseRecyclerAdapter, filling cover, order number, time, title, price and a set of
 * status-dependent controls. Whole-row taps reach the adapter itself, which reads the row position
 * from the view tag and forwards it to the OnRecyclerViewItemClickListener. The cancel and action
 * buttons report instead to an OrderListener, which may be set at any time with setOrderListener.
 * The action button means pay for status 0 and download otherwise, decided when it is tapped.
 */
package cn.cytara.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CytaraApplication;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;
import cn.cytara.lib.listener.OrderListener;
import cn.cytara.lib.utils.Contact;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.List;

/**
 * 订单列表适配器
 */

public class MyOrderAdapter extends BaseRecyclerAdapter<MyOrderAdapter.OrderViewHolder> implements View.OnClickListener {

    /**
     * Receives whole-row taps; when null, onClick drops them.
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private Context context;
    private List<GoodsOrderBean> listOrders;

    /**
     * Null until setOrderListener is called; button handlers read it at tap time, so taps before
     * that are ignored and a listener set after binding still takes effect.
     */
    private OrderListener orderListener;

    public MyOrderAdapter(OnRecyclerViewItemClickListener onItemClickListener, List<GoodsOrderBean> listOrders, Context context) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        // Keeps the caller's list reference, so the item count and every bind read its current
        // contents.
        this.listOrders = listOrders;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Wraps an existing view without inflating a layout and, unlike onCreateViewHolder, without
     * making this adapter the row's click listener.
     */
    @Override
    public OrderViewHolder getViewHolder(View view) {
        return new OrderViewHolder(view);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        //为item设置布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorder_item, parent, false);
        // One registration per inflated row is enough, because onBindViewHolder retags the row
        // with its current position on every bind.
        view.setOnClickListener(this);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position, boolean isItem) {
        //封面
        ViewGroup.LayoutParams lp = holder.ivCover.getLayoutParams();
        // The cover is 9/32 of the width stored in CytaraApplication.width, with a 16:9 ratio; at
        // 1080 wide that is 303 by 170.
        lp.width = CytaraApplication.width * 9 / 32;
        lp.height = lp.width * 9 / 16;
        // The default banner is set before any URI so a recycled row never keeps the previous
        // order's cover, and it stays when the order has no cover.
        holder.ivCover.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_banner);
        if (!StringUtils.isEmpty(listOrders.get(position).getCover())) {
            // The full URL is the base image address from the shared base bean, then the name that
            // Contact.getImgUrlName derives from the cover, then a fixed thumbnail and crop query.
            Uri uri = Uri.parse(Contact.getBaseBean().getData().getBaseImagesUrl() + Contact.getImgUrlName(listOrders.get(position).getCover()) + "?imageMogr2/thumbnail/320x/crop/x180");
            holder.ivCover.setImageURI(uri);
        }
        //订单号
        if (!StringUtils.isEmpty(listOrders.get(position).getNo())) {
            holder.tvNo.setText(listOrders.get(position).getNo());
        } else {
            // Empty fields are cleared rather than skipped, since a recycled holder still shows
            // the text of the row it last displayed.
            holder.tvNo.setText("");
        }
        //下单时间
        if (!StringUtils.isEmpty(listOrders.get(position).getCreateTime())) {
            holder.tvTime.setText(listOrders.get(position).getCreateTime());
        } else {
            holder.tvTime.setText("");
        }
        //课程名称
        if (!StringUtils.isEmpty(listOrders.get(position).getTitle())) {
            holder.tvTitle.setText(listOrders.get(position).getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        //价格
        try {
            // The price is concatenated as returned, with no formatting beyond the ¥ prefix.
            holder.tvPrice.setText("¥" + listOrders.get(position).getPrice());
            //订单状态
            switch (listOrders.get(position).getStatus()) {
                case 0://0待支付
                    holder.tvStatus.setVisibility(View.GONE);
                    holder.btnCannel.setVisibility(View.VISIBLE);
                    holder.btnStatus.setVisibility(View.VISIBLE);
                    holder.btnStatus.setText("立即支付");
                    break;
                case 1://1成功
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText("交易成功");
                    holder.btnCannel.setVisibility(View.GONE);
                    //订单大于30天不能再下载
                    if (Contact.getDateDay(listOrders.get(position).getUpdateTime()) > 30) {
                        holder.btnStatus.setVisibility(View.GONE);
                    } else {
                        //只有type为0的订单可以下载
                        if (listOrders.get(position).getType() == 0) {
                            holder.btnStatus.setVisibility(View.VISIBLE);
                            holder.btnStatus.setText("立即下载");
                        } else {
                            holder.btnStatus.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2://2取消
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setText("已取消");
                    holder.btnCannel.setVisibility(View.GONE);
                    holder.btnStatus.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
        }

        //给每个view设置tag
        holder.itemView.setTag(position);
        holder.btnCannel.setTag(position);
        holder.btnStatus.setTag(position);

        // A fresh listener is made on every bind and captures the bound position, which is what
        // onOrderCancel receives.
        holder.btnCannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderListener != null) {
                    orderListener.onOrderCancel(position);
                }
            }
        });
        holder.btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderListener != null) {
                    // The status is read again at tap time; only 0 means pay, and every other
                    // value, including 1, is treated as download.
                    if (listOrders.get(position).getStatus() == 0) {
                        orderListener.onOrderPay(position);
                    } else {
                        orderListener.onOrderDown(position);
                    }
                }
            }
        });
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return listOrders.size();
    }

    @Override
    public void onClick(View view) {
        // Only rows created by onCreateViewHolder route here; the tag is the Integer set in
        // onBindViewHolder.
        if (onItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            onItemClickListener.OnItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Looks up each child view once when the holder is made, so binding only sets content.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivCover;//封面
        TextView tvNo, tvTime;//订单号,下单时间
        TextView tvTitle, tvStatus;//课程名称,订单状态
        TextView tvPrice;//价格
        Button btnStatus, btnCannel;//操作：立即支付/立即下载,取消支付 0待支付 1成功 2取消

        /**
         * Hides the inherited public itemView field; both point at the same row view because the
         * constructor assigns it after super.
         */
        View itemView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivCover = itemView.findViewById(R.id.ivCover);
            btnStatus = itemView.findViewById(R.id.btnStatus);
            btnCannel = itemView.findViewById(R.id.btnCannel);
        }
    }

}
