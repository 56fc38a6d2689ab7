/*
 * Shows the signed-in user's collected goods as a paged list with pull-to-refresh and load-more.
 * initDatas builds the list and adapter and asks for page 1 when Contact holds a base bean;
 * onRefresh and onLoadMore change the shared page counter after a 300 ms delay and call
 * getCollects. Each response reaches onSuccess, is tagged what=1 when its body is a
 * UserColletsBean, and is passed to the handler. The handler clears the list on page 1, appends
 * the new items, turns load-more off after a short or failed page, and shows the empty view.
 * Tapping a row opens that item's details, and the llWx row opens the VIP recharge screen unless
 * the user's vipStatus is 1.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.RechargeVipActivity;
import cn.cytara.adapter.GoodsAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.UserColletsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.EmptyView;
import cn.cytara.lib.view.XListView;
import cn.cytara.lib.view.core.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * //用户收藏商品
 */

public class GoodsCollectFragment extends BaseFragment implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener {

    private XListView lvGoods;
    private EmptyView emptyView;
    private GoodsAdapter goodsAdapter;
    /**
     * Backing list shared with goodsAdapter; any change to it is followed by notifyDataSetChanged
     * so the list view stays in step.
     */
    private List<GoodsBean> listGoods;
    /**
     * Page sent with each request: onRefresh resets it to 1, onLoadMore increments it, and the
     * handler reads it to decide whether to clear the list first.
     */
    private int page = 1;
    private LinearLayout llWx;
    private UserColletsBean userColletsBean;
    /**
     * Replaced by a new Message on every response so that a message still queued is not changed.
     */
    private Message msg;
    /**
     * Built on the thread that creates the fragment, so handleMessage and the delayed runnables
     * below run on that thread's Looper, where the views are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what=1 is handled; onSuccess sets it for UserColletsBean bodies alone, so
                // any other body is dropped here.
                case 1:
                    // A first page replaces the list instead of extending it, and ends the
                    // pull-to-refresh spinner.
                    if (page == 1) {
                        listGoods.clear();
                        goodsAdapter.notifyDataSetChanged();
                        lvGoods.stopRefresh();
                    }
                    userColletsBean = (UserColletsBean) msg.obj;
                    if (userColletsBean != null && userColletsBean.getCode() == 1) {
                        // fewer than a full page (20) means there is nothing more to load
                        if (userColletsBean.getData() == null || userColletsBean.getData().size() < 20) {
                            lvGoods.setPullLoadEnable(false);

                        }
                        if (userColletsBean.getData() != null) {
                            listGoods.addAll(userColletsBean.getData());
                            goodsAdapter.notifyDataSetChanged();
                        }


                    } else {
                        // A null body or a code other than 1 stops further paging, and the rows
                        // already shown stay.
                        lvGoods.setPullLoadEnable(false);

                    }

                    emptyView.setVisibility(View.GONE);
                    // The empty view appears only for a first page with no items; an empty later
                    // page keeps the rows already loaded, e.g. page 3 returning no items hides it.
                    if (page == 1 && (userColletsBean == null || userColletsBean.getData() == null || userColletsBean.getData().size() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Ends the load-more spinner for every response, whether or not it succeeded.
                    lvGoods.stopLoadMore();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llWx:
                Jump(RechargeVipActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_goods_collect;
    }

    @Override
    public void initViews() {
        lvGoods = (XListView) view.findViewById(R.id.lvGoods);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        llWx = (LinearLayout) view.findViewById(R.id.llWx);
    }

    @Override
    public void initDatas() {
        listGoods = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(listGoods);
        lvGoods.setAdapter(goodsAdapter);
        emptyView.setEmptyContent("暂无收藏商品");
        // With no base bean no request is sent, so the handler never runs and the list stays
        // empty.
        if (Contact.getBaseBean() != null) {
            Call<UserColletsBean> call = apiAskService.userCollects(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }

    /**
     * Same request as initDatas but with the current page value; onRefresh and onLoadMore call it
     * after setting page.
     */
    private void getCollects() {
        if (Contact.getBaseBean() != null) {
            Call<UserColletsBean> call = apiAskService.userCollects(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }

    @Override
    public void setDatas() {
        // Load-more starts enabled; the handler turns it off once a page with fewer than 20 items
        // arrives.
        lvGoods.setPullLoadEnable(true);
        if (Contact.getUserLoginBean(getActivity()).getData().getVipStatus() == 1) {
            llWx.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener() {
        lvGoods.setXListViewListener(this);
        lvGoods.setOnItemClickListener(this);
        llWx.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onRefresh() {
        // After 300 ms, page goes back to 1 and load-more is turned on again before the fetch, so
        // a list that had reached its end can page again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                lvGoods.setPullLoadEnable(true);
                getCollects();
            }
        }, 300);


    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request, so the first load-more after page 1 asks for
                // page 2.
                page++;
                getCollects();
            }
        }, 300);
    }

    @Override
    public void onScroll(int item, int ScrollY) {

    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position >= 1) {
            intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            // position - 1 maps a list row to a listGoods index, e.g. row 3 reads
            // listGoods.get(2).
            intent.putExtra("goodsId", listGoods.get(position - 1).getId());
            Jump(intent);

        }
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Any other body leaves what at 0, which the handler ignores.
        if (response.body() instanceof UserColletsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
