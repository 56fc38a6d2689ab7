/*
 * Shows a paged goods list for one selected top-level hot category, with a horizontal strip of its
 * subcategories and a drop-down menu for switching the top category. getGoods and
 * getGoodsWithLoading build a request from the shared categoryId and page fields and send it
 * through sendParams. Replies come back in onSuccess, which forwards them as Messages to the
 * handler: what=1 caches the hot categories and what=2 merges a goods page into listGoods.
 * Pull-to-refresh resets page to 1, load-more increments it, and choosing a menu entry in dataBack
 * changes categoryId and starts again from page 1. The hot categories are kept in
 * Contact.categoryHotsBean, so once loaded they are read from CategoryUtils.listHots rather than
 * requested again.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsDetailsActivity;
import cn.cytara.activity.GoodsListsActivity;
import cn.cytara.activity.SearchActivity;
import cn.cytara.adapter.GoodsAdapter;
import cn.cytara.adapter.StoreCategoryAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.bean.CategoryHotsBean;
import cn.cytara.lib.bean.GoodsBean;
import cn.cytara.lib.bean.GoodsSearchBean;
import cn.cytara.lib.listener.MuneListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.HorizontalListView;
import cn.cytara.lib.view.MuneWindow;
import cn.cytara.lib.view.XListView;
import cn.cytara.lib.view.core.PLA_AdapterView;
import cn.cytara.utils.CategoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StoreFragment extends BaseFragment implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, MuneListener {
    private HorizontalListView hlvCategorys;
    private XListView lvGoods;
    private View viewLine;
    private TextView tvCategoryName;
    private RelativeLayout rlSearch;
    private List<CategoryBean> hotCategorys;
    private StoreCategoryAdapter storeCategoryAdapter;
    private GoodsAdapter goodsAdapter;
    private List<GoodsBean> listGoods;
    private MuneWindow muneWindow;
    /**
     * Index into CategoryUtils.listHots of the selected top category; dataBack reads it back from
     * tvCategoryName's tag after a menu choice.
     */
    private int curPos = 0;
    /**
     * page is 1-based: the handler treats a reply while page is 1 as a replacement of the list,
     * and any higher page as an append.
     */
    private int categoryId = 9, page = 1;
    private GoodsSearchBean goodsSearchBean;
    private Message msg;

    @Override
    public void onClick(View v) {
        // The category label opens the menu anchored to viewLine; the search bar opens
        // SearchActivity.
        switch (v.getId()) {
            case R.id.tvCategoryName:
                muneWindow.show(viewLine);
                break;
            case R.id.rlSearch:
                Jump(SearchActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_store;
    }

    @Override
    public void initViews() {
        hlvCategorys = (HorizontalListView) view.findViewById(R.id.hlvCategorys);
        lvGoods = (XListView) view.findViewById(R.id.lvGoods);
        viewLine = view.findViewById(R.id.viewLine);
        tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        muneWindow = new MuneWindow(getActivity());
    }

    @Override
    public void initDatas() {
        listGoods = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(listGoods);
        lvGoods.setAdapter(goodsAdapter);
        if (Contact.categoryHotsBean == null) {
            Call<CategoryHotsBean> callHots = apiAskService.categoryHots(Contact.getBaseBean().getData().getAppKey());
            sendParams(callHots, 0);
        } else {
            categoryId = CategoryUtils.listHots.get(curPos).getId();
            hotCategorys = CategoryUtils.getCategoryHotsId(categoryId);
        }
        getGoodsWithLoading();
    }

    /**
     * Sends the same query as getGoods but with 2 instead of 0 as sendParams' second argument;
     * both methods overwrite the shared params map.
     */
    private void getGoodsWithLoading() {
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("categoryId", categoryId + "");
        params.put("type", "1");
        params.put("page", page + "");
        Call<GoodsSearchBean> call = apiAskService.goodsSearch(params);
        sendParams(call, 2);
    }

    private void getGoods() {
        params = new HashMap<>();
        params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("categoryId", categoryId + "");
        params.put("page", page + "");
        params.put("type", "1");
        Call<GoodsSearchBean> call = apiAskService.goodsSearch(params);
        sendParams(call, 0);
    }

    @Override
    public void setDatas() {
        if (hotCategorys != null) {
            storeCategoryAdapter = new StoreCategoryAdapter(hotCategorys);
            hlvCategorys.setAdapter(storeCategoryAdapter);
        }
        muneWindow.setMune(CategoryUtils.listHots, tvCategoryName);
        muneWindow.setMuneListener(this);
    }

    @Override
    public void setListener() {
        lvGoods.setPullLoadEnable(true);
        lvGoods.setXListViewListener(this);
        lvGoods.setOnItemClickListener(this);
        tvCategoryName.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        // A subcategory tap opens GoodsListsActivity with the tapped CategoryBean and the current
        // top-level categoryId as parent_id.
        hlvCategorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), GoodsListsActivity.class);
                intent.putExtra("category", hotCategorys.get(position));
                intent.putExtra("parent_id", categoryId);
                Jump(intent);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    /**
     * The response arrives on the UI thread here and is handed to the handler by body type:
     * CategoryHotsBean becomes what=1 and GoodsSearchBean becomes what=2. Any other body keeps
     * what=0 and is ignored.
     */
    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        if (response.body() instanceof CategoryHotsBean) {
            msg.what = 1;
        } else if (response.body() instanceof GoodsSearchBean) {
            // A page asked for another category than the one now shown came back late: dropped.
            if (!String.valueOf(categoryId).equals(response.raw().request().url().queryParameter("categoryId"))) {
                return;
            }
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Consumes the Messages built in onSuccess; msg.obj is the response body cast to the type that
     * matches what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Contact.categoryHotsBean = (CategoryHotsBean) msg.obj;
                    if (Contact.categoryHotsBean != null) {
                        // Once the hot categories arrive, categoryId switches to the entry at
                        // curPos; the goods list already shown was loaded with the earlier
                        // categoryId, so it is loaded again from page 1 when the id changed.
                        int shownId = categoryId;
                        categoryId = CategoryUtils.listHots.get(curPos).getId();
                        hotCategorys = CategoryUtils.getCategoryHotsId(categoryId);
                        if (hotCategorys != null) {
                            storeCategoryAdapter = new StoreCategoryAdapter(hotCategorys);
                            hlvCategorys.setAdapter(storeCategoryAdapter);
                        }
                        if (categoryId != shownId) {
                            page = 1;
                            lvGoods.setPullLoadEnable(true);
                            getGoods();
                        }
                    }
                    break;
                case 2:
                    // A first-page reply comes from a refresh, a category change or the initial
                    // load, so old items are dropped before adding and the refresh header is
                    // stopped.
                    if (page == 1) {
                        listGoods.clear();
                        lvGoods.stopRefresh();
                    }
                    goodsSearchBean = (GoodsSearchBean) msg.obj;
                    if (goodsSearchBean != null && goodsSearchBean.getCode() == 1) {
                        // A page with fewer than 20 items is taken as the last one and load-more
                        // is turned off; for example 12 items on page 3 disables it, while exactly
                        // 20 keeps it on. A null bean or a code other than 1 turns it off too.
                        if (goodsSearchBean.getData() == null || goodsSearchBean.getData().size() < 20) {
                            lvGoods.setPullLoadEnable(false);
                        }
                        if (goodsSearchBean.getData() != null) {
                            listGoods.addAll(goodsSearchBean.getData());
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        lvGoods.setPullLoadEnable(false);
                    }
                    // Called on every goods reply so the load-more footer never stays in its
                    // loading state.
                    lvGoods.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void Refresh() {
        getGoodsWithLoading();
    }

    @Override
    public void onRefresh() {
        // After a 300 ms delay, page goes back to 1 and load-more is re-enabled, since an earlier
        // short page may have disabled it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                lvGoods.setPullLoadEnable(true);
                getGoods();
            }
        }, 300L);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is incremented before the request, so the query carries the next number,
                // e.g. 1 becomes 2.
                page++;
                getGoods();
            }
        }, 300L);
    }

    @Override
    public void onScroll(int item, int ScrollY) {

    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a goods row here, so position n maps to listGoods index n - 1 and
        // earlier positions are ignored.
        if (position >= 1) {
            intent = new Intent(getActivity(), GoodsDetailsActivity.class);
            intent.putExtra("goodsId", listGoods.get(position - 1).getId());
            Jump(intent);
        }
    }


    @Override
    public void dataBack(int id) {
        switch (id) {
            case R.id.tvCategoryName:
                curPos = (int) tvCategoryName.getTag();
                if (Contact.categoryHotsBean != null) {
                    categoryId = CategoryUtils.listHots.get(curPos).getId();
                    hotCategorys = CategoryUtils.getCategoryHotsId(categoryId);
                    if (hotCategorys != null) {
                        storeCategoryAdapter = new StoreCategoryAdapter(hotCategorys);
                        hlvCategorys.setAdapter(storeCategoryAdapter);
                    }
                    page = 1;
                    setAdapter();
                    lvGoods.setPullLoadEnable(true);
                    getGoods();
                }
                break;
        }
    }

    private void setAdapter() {
        // Installs a new adapter over the same listGoods list without clearing it; the old items
        // are removed only when the page-1 reply reaches the handler.
        goodsAdapter = null;
        goodsAdapter = new GoodsAdapter(listGoods);
        lvGoods.setAdapter(goodsAdapter);
    }
}
