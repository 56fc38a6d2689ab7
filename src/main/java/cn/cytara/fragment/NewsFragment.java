/*
 * Shows a paged list of goods from apiAskService.goodsScreenLists in an XListView, opens
 * GoodsDetailsActivity for a tapped row, and opens RechargeVipActivity from llWx. Each request
 * sends the appkey and the current page through sendParams, with 2 as the second argument for the
 * first load and Refresh, and 0 for the pull gestures. onSuccess hands each reply to handler as a
 * Message. handleMessage replaces the rows for page 1, appends them otherwise, and ends load-more
 * when a page comes back short or fails.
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
import cn.cytara.lib.bean.GoodsListsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.XListView;
import cn.cytara.lib.view.core.PLA_AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewsFragment extends BaseFragment implements XListView.IXListViewListener,PLA_AdapterView.OnItemClickListener{
    private XListView lvGoods;
    /**
     * 1-based page; reset to 1 by pull-down and Refresh, and raised by one on load-more.
     */
    private int page = 1;
    private Message msg;
    private List<GoodsBean> listGoods;
    private GoodsAdapter goodsAdapter;
    private GoodsListsBean goodsListsBean;
    private LinearLayout llWx;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llWx:
                Jump(RechargeVipActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_news;
    }
    @Override
    public void initViews() {
        lvGoods = (XListView) view.findViewById(R.id.lvGoods);
        llWx = (LinearLayout) view.findViewById(R.id.llWx);
    }

    @Override
    public void initDatas() {
        listGoods = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(listGoods);
        lvGoods.setAdapter(goodsAdapter);
        params = new HashMap<>();
        // Contact.getBaseBean() is read without a null check, so it must be set before this
        // fragment loads its data.
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page", page + "");
        Call<GoodsListsBean> call = apiAskService.goodsScreenLists(params);
        sendParams(call, 2);
    }

    /**
     * Same request as initDatas and Refresh, except that it passes 0 instead of 2 to sendParams.
     */
    private void getGoods() {
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page", page + "");
        Call<GoodsListsBean> call = apiAskService.goodsScreenLists(params);
        sendParams(call, 0);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        lvGoods.setPullLoadEnable(true);
        lvGoods.setXListViewListener(this);
        lvGoods.setOnItemClickListener(this);
        llWx.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Any other body type leaves what at 0, which handleMessage ignores.
        if (response.body() instanceof GoodsListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A page-1 reply replaces the rows and stops the pull-down indicator.
                    if (page == 1) {
                        listGoods.clear();
                        lvGoods.stopRefresh();
                    }
                    goodsListsBean = ((GoodsListsBean) msg.obj);
                    if (goodsListsBean != null && goodsListsBean.getCode() == 1) {
                        // Pages hold up to 20 goods, so one with fewer (e.g. 7) or none is the
                        // last page. Load-more is then turned off until a refresh turns it on
                        // again.
                        if (goodsListsBean.getData() == null || goodsListsBean.getData().size() < 20) {
                            lvGoods.setPullLoadEnable(false);
                        }
                        if (goodsListsBean.getData() != null) {
                            listGoods.addAll(goodsListsBean.getData());
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null body or a code other than 1 also turns load-more off and leaves
                        // the rows unchanged.
                        lvGoods.setPullLoadEnable(false);
                    }
                    // Runs for every reply, so the load-more footer always stops.
                    lvGoods.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Starts again from page 1, like a pull-to-refresh, so its reply replaces the rows.
     */
    @Override
    public void Refresh() {
        page = 1;
        lvGoods.setPullLoadEnable(true);
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page", page + "");
        Call<GoodsListsBean> call = apiAskService.goodsScreenLists(params);
        sendParams(call, 2);
    }
    @Override
    public void onRefresh() {
        // The reset and the fetch run 300 ms after the gesture, posted on handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                lvGoods.setPullLoadEnable(true);
                getGoods();
            }
        }, 300);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // E.g. after page 1 this requests page 2, which case 1 appends.
                page++;
                getGoods();
            }
        }, 300);

    }

    @Override
    public void onScroll(int item, int ScrollY) {

    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and position n opens listGoods entry n-1.
        if (position >= 1) {
            intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("goodsId", listGoods.get(position-1).getId());
            Jump(intent);
        }
    }
}
