/*
 * Shows a store screen with three parts: a pop-up MuneWindow of hot categories opened from
 * tvCategoryName, a horizontal strip of the sub-categories of the chosen hot category, and a paged
 * XListView of goods searched by categoryId. Hot categories come from the shared
 * Contact.categoryHotsBean cache, which is fetched only when it is empty, and curPos picks the
 * selected entry of CategoryUtils.listHots. onSuccess routes replies into handler by body type:
 * what 1 for hot categories and what 2 for goods pages. Goods pages whose categoryId no longer
 * matches are dropped. categoryId, curPos and page are shared by the menu callback, the list
 * gestures and the handler, and each change of category restarts the goods at page 1.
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

public class NewStoreFragment extends BaseFragment implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, MuneListener {
    private HorizontalListView hlvCategorys;
    private XListView lvGoods;
    private View viewLine;
    private StoreCategoryAdapter storeCategoryAdapter;
    /**
     * Index into CategoryUtils.listHots of the selected hot category; dataBack sets it from
     * tvCategoryName's tag.
     */
    private int curPos = 0;
    private TextView tvCategoryName;
    private MuneWindow muneWindow;
    private List<CategoryBean> hotCategorys;
    /**
     * Category sent with each goods search; it starts at 20 and is replaced by the id of the
     * listHots entry at curPos once hot categories are known.
     */
    private int categoryId = 20;
    private RelativeLayout rlSearch;
    /**
     * 1-based goods page; reset to 1 on pull-down and on a category change, and raised by one on
     * load-more.
     */
    private int page = 1;
    private Message msg;
    private List<GoodsBean> listGoods;
    private GoodsSearchBean goodsSearchBean;
    private GoodsAdapter goodsAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCategoryName:
                // The menu is anchored to viewLine, and its choice comes back through dataBack.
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
            // Contact.getBaseBean() is read here without a null check, so it must be set before
            // this screen loads its data.
            Call<CategoryHotsBean> callHots = apiAskService.categoryHots(Contact.getBaseBean().getData().getAppKey());
            sendParams(callHots, 0);
        } else {
            //相信单利获取热点分类
            categoryId = CategoryUtils.listHots.get(curPos).getId();
            // hotCategorys holds the sub-categories of categoryId that fill hlvCategorys.
            hotCategorys = CategoryUtils.getCategoryHotsId(categoryId);
        }
        // The goods request runs right away, with the default categoryId if the hot-category fetch
        // has not come back yet; case 1 asks again when the hot category at curPos differs.
        getGoodsWithLoading();
    }

    /**
     * Same goods search as getGoods, except that it passes 2 instead of 0 to sendParams; used for
     * the first load and for Refresh.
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
        // With an empty cache, hotCategorys is still null at this point, and case 1 fills the
        // strip later.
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
        hlvCategorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(getActivity(), GoodsListsActivity.class);
                // The item goes into the extra as a Serializable, so CategoryBean has to implement it.
                intent.putExtra("category", hotCategorys.get(position));
                // parent_id carries the hot category's id along with the chosen sub-category.
                intent.putExtra("parent_id", categoryId);
                Jump(intent);
            }
        });
    }


    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        // Body types other than the two below leave what at 0, which handleMessage ignores.
        msg = new Message();
        if (response.body() instanceof CategoryHotsBean) {
            msg.what = 1;
        } else if (response.body() instanceof GoodsSearchBean) {
            // A page asked for another category than the one now shown came back late: dropped.
            if (!String.valueOf(categoryId).equals(response.raw().request().url().queryParameter("categoryId"))) {
                return;
            }
            // E.g. categoryId was 20 when a page was requested, and dataBack then set it to 35:
            // the reply's "20" differs from "35", so it is dropped, and only replies requested
            // with 35 get here. The check depends on categoryId being a query parameter of the
            // request URL, because a missing one gives null, which never matches.
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The response is stored in the shared cache even if it is null. After that,
                    // categoryId is taken again from the entry at curPos, and the goods are loaded
                    // again from page 1 when it differs from the id they were asked for with.
                    Contact.categoryHotsBean = ((CategoryHotsBean) msg.obj);
                    // A null reply is cached as null, so the next initDatas requests the hot
                    // categories again.
                    if (Contact.categoryHotsBean != null) {
                        int shownId = categoryId;
                        //相信单利获取热点分类
                        categoryId = CategoryUtils.listHots.get(curPos).getId();
                        hotCategorys = CategoryUtils.getCategoryHotsId(categoryId);
                        if (hotCategorys != null) {
                            storeCategoryAdapter = new StoreCategoryAdapter(hotCategorys);
                            hlvCategorys.setAdapter(storeCategoryAdapter);
                        }
                        // E.g. the first goods load used the default 20: if the entry at curPos
                        // has id 20, nothing is requested again, and otherwise page 1 is fetched
                        // for the new id.
                        if (categoryId != shownId) {
                            page = 1;
                            // Re-enabled because a short or failed page of the old category may
                            // have turned load-more off.
                            lvGoods.setPullLoadEnable(true);
                            getGoods();
                        }
                    }
                    break;
                case 2:
                    // A page-1 reply replaces the rows and stops the pull-down indicator.
                    if (page == 1) {
                        listGoods.clear();
                        lvGoods.stopRefresh();
                    }
                    goodsSearchBean = ((GoodsSearchBean) msg.obj);
                    if (goodsSearchBean != null && goodsSearchBean.getCode() == 1) {
                        // Pages hold up to 20 goods, so a shorter page (e.g. 12) or a missing list
                        // is the last one. Pull-to-load then stays off until a refresh or a
                        // category change turns it on again.
                        if (goodsSearchBean.getData() == null || goodsSearchBean.getData().size() < 20) {
                            lvGoods.setPullLoadEnable(false);
                        }
                        if (goodsSearchBean.getData() != null) {
                            listGoods.addAll(goodsSearchBean.getData());
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null body or a code other than 1 also turns load-more off and leaves
                        // the rows as they are.
                        lvGoods.setPullLoadEnable(false);
                    }
                    lvGoods.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void Refresh() {
        // Requests the current categoryId and page again without resetting page, so the reply
        // replaces the rows only when page is already 1.
        getGoodsWithLoading();
    }

    @Override
    public void onRefresh() {
        // Runs 300 ms later on the same handler, resetting to page 1 and re-enabling load-more
        // before the fetch.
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
                // E.g. after page 2 this requests page 3, and case 2 appends it.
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

    @Override
    public void dataBack(int id) {
        switch (id) {
            case R.id.tvCategoryName:
                // Expects tvCategoryName's tag to hold the chosen index as an Integer. curPos is
                // kept even when the cache is empty, so a later case 1 uses it.
                curPos = ((Integer) tvCategoryName.getTag()).intValue();
                //相信单利获取热点分类
                if (Contact.categoryHotsBean != null) {
                    categoryId = CategoryUtils.listHots.get(curPos).getId();
                    hotCategorys = CategoryUtils.getCategoryHotsId(categoryId);
                    if (hotCategorys != null) {
                        storeCategoryAdapter = new StoreCategoryAdapter(hotCategorys);
                        hlvCategorys.setAdapter(storeCategoryAdapter);
                    }
                    // A category change restarts at page 1, and the reply then clears listGoods
                    // because page is 1.
                    page = 1;
                    setAdapter();
                    lvGoods.setPullLoadEnable(true);
                    getGoods();
                }
                break;
        }
    }

    private void setAdapter() {
        // Puts a new GoodsAdapter over the same listGoods on lvGoods, replacing the current one.
        goodsAdapter = null;
        goodsAdapter = new GoodsAdapter(listGoods);
        lvGoods.setAdapter(goodsAdapter);
    }
}
