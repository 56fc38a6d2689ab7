/*
 * Lists the user's orders for one tab, pages through them, and lets the user open, pay for,
 * download or cancel an order. The tab label passed as the "tag" argument picks a status filter.
 * initDatas, getOrders and Refresh all send the same paged order request; pull-to-refresh resets
 * page to 1, and load-more increments it. Each response passes through onSuccess, is tagged by
 * body type, and is handled in handleMessage, which replaces or appends rows depending on page.
 * Cancelling takes two steps: onOrderCancel stores the row in curpos and shows the confirm dialog,
 * then onSubmit sends the cancel request for that row.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.OrderActivity;
import cn.cytara.activity.RechargeVipActivity;
import cn.cytara.activity.WebH5PayActivity;
import cn.cytara.adapter.MyOrderAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.UserOrdersBean;
import cn.cytara.lib.dialog.OperateDialog;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;
import cn.cytara.lib.listener.OrderListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.EmptyView;
import cn.cytara.lib.view.FooterView;
import cn.cytara.lib.view.HeaderLoadingView;

import com.andview.refreshview.XRefreshView;
import com.longtu.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：我的订单
 */
public class MyOrderFragment extends BaseFragment implements OnRecyclerViewItemClickListener, OperateDialog.OperateListener, OrderListener {

    private String tag;
    private XRefreshView xrOrders;
    private RecyclerView rvOrders;
    private LinearLayoutManager layoutManager;
    private MyOrderAdapter myOrderAdapter;
    private List<GoodsOrderBean> listOrders;
    /**
     * 1-based page sent with every list request; a response while it is 1 replaces the list, and
     * any later page is appended.
     */
    private int page = 1;
    /**
     * -1 means no filter, and the status parameter is then left out of the request.
     */
    private int status = -1;
    private UserOrdersBean userOrdersBean;
    private CommonBean commonBean;
    private OperateDialog operateDialog;
    /**
     * Row picked for cancelling; onOrderCancel sets it, and onSubmit and the cancel response read
     * it, so they must come after it.
     */
    private int curpos = -1;
    private EmptyView emptyView;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my_order;
    }

    @Override
    public void initViews() {
        xrOrders = (XRefreshView) view.findViewById(R.id.xrOrders);
        rvOrders = (RecyclerView) view.findViewById(R.id.rvOrders);
        emptyView= (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        // The tag argument must be present, since equals is called on it; any label other than the
        // three listed maps to status 2.
        tag = getArguments().getString("tag");
        if (tag.equals("全部订单")) status = -1;
        else if (tag.equals("待支付")) status = 0;
        else if (tag.equals("已支付")) status = 1;
        else status = 2;
        // Load-more starts enabled and is switched off by setLoadComplete once a short or failed
        // page arrives.
        xrOrders.setPullLoadEnable(true);
        xrOrders.setPinnedTime(100);
        xrOrders.setMoveForHorizontal(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rvOrders.setLayoutManager(layoutManager);
        HeaderLoadingView header = new HeaderLoadingView(getActivity());
        xrOrders.setCustomHeaderView(header);
        listOrders = new ArrayList<>();
        myOrderAdapter = new MyOrderAdapter(this, listOrders, getActivity());
        rvOrders.setAdapter(myOrderAdapter);
        myOrderAdapter.setCustomLoadMoreView(new FooterView(getActivity()));
        myOrderAdapter.setOrderListener(this);
        // Builds the same request as getOrders, but passes 2 as the second sendParams argument
        // instead of 0.
        params = new HashMap<>();
        params.put("page", "" + page);
        if (status > -1)
            params.put("status", "" + status);
        Call<UserOrdersBean> call = apiAskService.userOrders(Contact.getBaseBean().getData().getAppKey(), params);
        sendParams(call, 2);
    }

    private void getOrders() {
        params = new HashMap<>();
        params.put("page", "" + page);
        if (status > -1)
            params.put("status", "" + status);
        Call<UserOrdersBean> call = apiAskService.userOrders(Contact.getBaseBean().getData().getAppKey(), params);
        sendParams(call, 0);
    }

    @Override
    public void setDatas() {
        // One confirm dialog is shared by every cancel, and this fragment receives its submit and
        // cancel callbacks.
        operateDialog = new OperateDialog(getActivity());
        operateDialog.setOperateListener(this);
        operateDialog.setTvTitle("请确认取消订单？");
        emptyView.setEmptyContent("空空飘过");
    }

    @Override
    public void setListener() {
        xrOrders.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Both gestures wait 500 ms before requesting; refresh resets to page 1 so the
                // response clears the list.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        getOrders();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // page rises before the request, for example from 1 to 2, so the result is
                        // appended to the rows already shown.
                        page++;
                        getOrders();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void OnItemClick(View view, int position) {
        // Type 0 opens the goods details by goods id, and type 1 opens recharging; any other type
        // does nothing.
        if (listOrders.get(position).getType() == 0) {
            intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("goodsId", listOrders.get(position).getGoodsId());
            Jump(intent);
        } else if (listOrders.get(position).getType() == 1)
            Jump(RechargeVipActivity.class);
    }

    private Message msg;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://列表
                    // For the first page, old rows are cleared and the loaded-all flag is reset
                    // before new rows are added.
                    if (page == 1) {
                        listOrders.clear();
                        myOrderAdapter.notifyDataSetChanged();
                        xrOrders.setLoadComplete(false);
                        xrOrders.stopRefresh();
                    }
                    userOrdersBean = (UserOrdersBean) msg.obj;
                    if (userOrdersBean != null && userOrdersBean.getCode() == 1) {
                        // A page with fewer than 20 items, or no data, is taken as the last and
                        // stops load-more; 20 items keep it on, 13 turn it off.
                        if (userOrdersBean.getData() == null || userOrdersBean.getData().size() < 20)
                            xrOrders.setLoadComplete(true);
                        if (userOrdersBean.getData() != null) {
                            listOrders.addAll(userOrdersBean.getData());
                            myOrderAdapter.notifyDataSetChanged();
                        }
                    } else
                        xrOrders.setLoadComplete(true);
                    emptyView.setVisibility(View.GONE);
                    // The empty view appears only when page 1 brings no rows; an empty later page
                    // keeps the existing list visible.
                    if (page == 1 && (userOrdersBean == null || userOrdersBean.getData() == null || userOrdersBean.getData().size() == 0))
                        emptyView.setVisibility(View.VISIBLE);
                    xrOrders.stopLoadMore();
                    break;
                case 2://取消订单
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(getActivity(), commonBean.getMsg());
                        if (commonBean.getCode() == 1) {
                            // On success the row is marked status 2; on the pending-payment tab
                            // (status 0) it is also removed, because it no longer matches that
                            // filter.
                            listOrders.get(curpos).setStatus(2);
                            if (status == 0) listOrders.remove(curpos);
                            myOrderAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // The body type picks the case: order lists become 1, cancel results 2, and anything else
        // stays 0 and is ignored.
        if (response.body() instanceof UserOrdersBean)
            msg.what = 1;
        else if (response.body() instanceof CommonBean)
            msg.what = 2;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void Refresh() {
        // Reloads the current page without resetting it, so when page is above 1 the handler
        // appends rows instead of clearing.
        params = new HashMap<>();
        params.put("page", "" + page);
        if (status > -1)
            params.put("status", "" + status);
        Call<UserOrdersBean> call = apiAskService.userOrders(Contact.getBaseBean().getData().getAppKey(), params);
        sendParams(call, 2);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSubmit() {
        // Sends the id of the row stored in curpos by onOrderCancel.
        Call<CommonBean> call = apiAskService.userCancelOrder(Contact.getBaseBean().getData().getAppKey(), listOrders.get(curpos).getId());
        sendParams(call, 1);
    }

    @Override
    public void onOrderCancel(int position) {
        curpos = position;
        operateDialog.setTvContent("取消订单请谨慎操作");
        operateDialog.show();
    }

    @Override
    public void onOrderDown(int position) {
        /**
         * 已支付，下载资源
         */
        intent = new Intent(getActivity(), WebH5PayActivity.class);
        intent.putExtra("title", "订单支付");
        intent.putExtra("goodsOrder", listOrders.get(position));
        // The whole order goes in "goodsOrder", and the download address is built from the order's
        // number.
        intent.putExtra("url", "http://www.api.downhost.example/app/newdown?no=" + listOrders.get(position).getNo());
        Jump(intent);
    }

    @Override
    public void onOrderPay(int position) {
        /**
         * 未支付，填写订单
         */
        intent = new Intent(getActivity(), OrderActivity.class);
        // Pending orders reopen the order screen with the stored order object.
        intent.putExtra("goodsOrder", listOrders.get(position));
        Jump(intent);
    }
}
