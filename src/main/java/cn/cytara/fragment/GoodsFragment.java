/*
 * Lists the goods of one category, optionally filtered by search text, as a paged list with
 * pull-to-refresh and load-more. The fragment's "tag" argument sets the sort order and type, while
 * category and search are read from static fields of GoodsListsActivity. initDatas, getGoods,
 * Refresh and onRefreshData each rebuild the params map and send a goodsSearch request. onSuccess
 * passes GoodsSearchBean bodies to the handler, which merges pages into listGoods and switches
 * paging and the empty view. onRefreshData reloads from page 1 when the activity's category
 * differs from the one last used.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.GoodsListsActivity;
import cn.cytara.adapter.GoodsAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.GoodsSearchBean;
import cn.cytara.lib.listener.OnRefreshFragmentListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.EmptyView;
import cn.cytara.lib.view.XListView;
import cn.cytara.lib.view.core.PLA_AdapterView;

import com.longtu.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 商品搜索
 */

public class GoodsFragment extends BaseFragment implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, OnRefreshFragmentListener {


    private XListView lvGoods;
    private EmptyView emptyView;
    private GoodsAdapter goodsAdapter;
    private List<GoodsBean> listGoods;
    private String tag;
    private CategoryBean category;
    private String search;
    private GoodsSearchBean goodsSearchBean;
    /**
     * Sort field sent as "order"; it is set again in initDatas from the tag.
     */
    private String order = "createTime";
    /**
     * Sent as "type" only when positive, so -1 leaves the parameter out of the request.
     */
    private int type = 1;
    private int page = 1;
    private Message msg;


    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_goods;
    }

    @Override
    public void initViews() {
        lvGoods = (XListView) view.findViewById(R.id.lvGoods);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);

    }

    @Override
    public void initDatas() {
        // The arguments must hold "tag", because it is logged and compared right away.
        tag = getArguments().getString("tag");
        emptyView.setEmptyContent("空空飘过");

        Log.e("tag=>", tag);

        // The tag "精选" gives createTime with type 1, "热门" gives downNum without type, and any
        // other tag gives createTime without type.
        if (tag.equals("精选")) {
            order = "createTime";
            type = 1;
        } else if (tag.equals("热门")) {
            order = "downNum";
            type = -1;
        } else {
            order = "createTime";
            type = -1;
        }
        // Copied from static fields of GoodsListsActivity, which must be set before this runs;
        // category must be non-null because its id is sent.
        category = GoodsListsActivity.category;
        search = GoodsListsActivity.search;
        listGoods = new ArrayList<>();
        // params, inherited from BaseFragment, is rebuilt for every request so keys such as search
        // from an earlier query do not carry over.
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("order", order);
        params.put("categoryId", category.getId() + "");
        if (!StringUtils.isEmpty(search)) {
            params.put("search", search);
        }
        if (type > 0) {
            params.put("type", type + "");
        }
        // E.g. tag "热门", category id 5, no search: the request carries appkey, order=downNum,
        // categoryId=5 and page=1, with no type or search.
        params.put("page", page + "");
        Call<GoodsSearchBean> call = apiAskService.goodsSearch(params);
        sendParams(call, 2);

    }

    /**
     * Builds the same query as initDatas for the current page; onRefresh and onLoadMore call it,
     * and it passes 0 to sendParams where the other requests pass 2.
     */
    private void getGoods() {
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("order", order);
        params.put("categoryId", category.getId() + "");
        if (!StringUtils.isEmpty(search)) {
            params.put("search", search);
        }
        if (type > 0) {
            params.put("type", type + "");
        }
        params.put("page", page + "");
        Call<GoodsSearchBean> call = apiAskService.goodsSearch(params);
        sendParams(call, 0);
    }

    @Override
    public void setDatas() {
        // Wraps the listGoods built in initDatas, so initDatas must run before this.
        goodsAdapter = new GoodsAdapter(listGoods);
        lvGoods.setAdapter(goodsAdapter);

    }

    @Override
    public void setListener() {
        lvGoods.setPullLoadEnable(true);
        lvGoods.setXListViewListener(this);
        lvGoods.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // On a first page the old rows are cleared before the new ones are appended,
                    // and the refresh spinner stops.
                    if (page == 1) {
                        listGoods.clear();
                        lvGoods.stopRefresh();
                    }
                    goodsSearchBean = (GoodsSearchBean) msg.obj;
                    if (goodsSearchBean != null && goodsSearchBean.getCode() == 1) {
                        // fewer than a full page (20) means there is nothing more to load
                        if (goodsSearchBean.getData() == null || goodsSearchBean.getData().size() < 20) {
                            lvGoods.setPullLoadEnable(false);

                        }


                        if (goodsSearchBean.getData() != null) {
                            listGoods.addAll(goodsSearchBean.getData());
                            goodsAdapter.notifyDataSetChanged();
                        }


                    } else {
                        // A null body or a code other than 1 stops further paging.
                        lvGoods.setPullLoadEnable(false);
                    }

                    // Driven by the total list size, so the empty view shows after any response
                    // that leaves no rows, e.g. a failed first page.
                    if (listGoods.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    lvGoods.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Other body types keep what at 0 and are ignored by the handler.
        if (response.body() instanceof GoodsSearchBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before the fetch, and load-more turned back on, so the list can page again
                // after reaching its end.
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
                // Incremented first, so the first load-more after page 1 asks for page 2.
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
        // position 0 is the list header
        if (position >= 1) {
            intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            // position - 1 maps the row to its listGoods index, e.g. row 1 is listGoods.get(0).
            intent.putExtra("goodsId", listGoods.get(position - 1).getId());
            Jump(intent);

        }
    }

    @Override
    public void Refresh() {
        // Starts again from page 1 of the current category and search, like a pull-to-refresh.
        page = 1;
        lvGoods.setPullLoadEnable(true);
        params = new HashMap<>();

        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("order", order);
        // Takes the id from GoodsListsActivity.category directly and leaves the category field as
        // it was, so onRefreshData still compares against the field.
        params.put("categoryId", GoodsListsActivity.category.getId() + "");
        if (!StringUtils.isEmpty(search)) {
            params.put("search", search);
        }
        if (type > 0) {
            params.put("type", type + "");
        }
        params.put("page", page + "");
        Call<GoodsSearchBean> call = apiAskService.goodsSearch(params);
        sendParams(call, 2);
    }

    @Override
    public void onRefreshData() {
        Log.e("onRefreshData=>","onRefreshData");
        // Reloads only when the activity's category id differs from the field, e.g. field 3 and
        // activity 7 clears the rows, drops the search and asks for page 1 of 7; the same id, or a
        // null field before initDatas, does nothing.
        if (category != null && category.getId() != GoodsListsActivity.category.getId()) {
            category = GoodsListsActivity.category;
            listGoods.clear();
            // The search text is dropped on a category change, so the request below never carries
            // a search key.
            search = "";
            // A new adapter over the same cleared list resets the list view before the new data
            // arrives.
            goodsAdapter = new GoodsAdapter(listGoods);
            lvGoods.setAdapter(goodsAdapter);
            page = 1;
            lvGoods.setPullLoadEnable(true);

            params = new HashMap<>();
            params.put("appkey", Contact.getBaseBean().getData().getAppKey());
            params.put("order", order);
            params.put("categoryId", category.getId() + "");
            if (type > 0) {
                params.put("type", type + "");
            }
            params.put("page", page + "");
            Call<GoodsSearchBean> call = apiAskService.goodsSearch(params);
            sendParams(call, 2);

        }


    }
}
