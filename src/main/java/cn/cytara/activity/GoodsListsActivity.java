/*
 * Shows a goods browser with three tabs, 精选, 热门 and 最新, each backed by its own GoodsFragment, plus
 * a drop-down category filter in a ScreenWindow. initDatas copies the category, parent id and
 * search text from the intent into public static fields, then requests the child categories of
 * either the parent or the category itself. onSuccess passes the response body to a Handler, which
 * prepends an "all" entry, fills the filter adapter and highlights the current category. Picking a
 * tab or a filter entry asks the current tab's fragment, through OnRefreshFragmentListener, to
 * reload its data.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.GoodsPagerAdapter;
import cn.cytara.adapter.SearchCategoryAdapter;
import cn.cytara.fragment.GoodsFragment;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.bean.CategoryChildListsBean;
import cn.cytara.lib.listener.OnRefreshFragmentListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.SharedUtils;
import cn.cytara.lib.view.ScreenWindow;

import com.longtu.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsListsActivity extends BaseActivity implements ScreenWindow.OnItemClickListener {

    private TabLayout indicator;
    private ViewPager vpPager;
    private LinearLayout llWx;
    private ImageView ivScreen;
    private GoodsPagerAdapter goodsPagerAdapter;
    private List<String> listTabs;
    private List<Fragment> listFragments;
    private ScreenWindow screenWindow;
    private OnRefreshFragmentListener listener;
    public static CategoryBean category;
    private SearchCategoryAdapter searchCategoryAdapter;
    private CategoryChildListsBean categoryChildListsBean;
    private Message msg;
    public static int parent_id;
    private View viewLine;
    private RelativeLayout rlHint;
    private TextView tvGuide;
    private ImageView ivGuideScreen;
    public static String search;

    /**
     * Built without a Looper, so it posts to the thread that created the activity; message 1
     * carries the child-category response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    categoryChildListsBean = (CategoryChildListsBean) msg.obj;
                    if (categoryChildListsBean != null && categoryChildListsBean.getCode() == 1) {
                        // Prepend an "all" entry pointing at the parent category
                        CategoryBean categoryBean = new CategoryBean();
                        // The "all" entry takes the parent's id when one was passed, otherwise the
                        // category's own id; for example, parent_id 5 gives the entry id 5.
                        if (parent_id > 0) {
                            categoryBean.setId(parent_id);
                        } else {
                            categoryBean.setId(category.getId());
                        }
                        categoryBean.setName("全部");
                        // Inserting at index 0 shifts every server entry up by one, so positions
                        // in setSelected and onItemClick count this entry.
                        categoryChildListsBean.getData().add(0, categoryBean);
                        searchCategoryAdapter = new SearchCategoryAdapter(categoryChildListsBean.getData());
                        screenWindow.setAdapter(searchCategoryAdapter);
                        setSelected();
                    }
                    break;
            }
        }
    };

    /**
     * Maps a tab title to a fragment index that follows the order built in setDatas; any title
     * other than the first two resolves to index 2.
     */
    private void setOnRefreshFragmentListener(String tabText) {
        if (tabText.equals("精选")) {
            listener = (OnRefreshFragmentListener) listFragments.get(0);
        } else if (tabText.equals("热门")) {
            listener = (OnRefreshFragmentListener) listFragments.get(1);
        } else {
            listener = (OnRefreshFragmentListener) listFragments.get(2);
        }
    }

    /**
     * With a parent, highlights the row whose id equals the current category's id. For example, if
     * category 12 is at server index 3, it is found at position 4 after the "all" insert. If no
     * row matches, no position is set. Without a parent, "all" at position 0 is highlighted.
     */
    private void setSelected() {
        if (parent_id > 0) {
            int len = categoryChildListsBean.getData().size();
            for (int i = 0; i < len; i++) {
                if (categoryChildListsBean.getData().get(i).getId() == category.getId()) {
                    searchCategoryAdapter.setCurpos(i);
                    return;
                }
            }
        } else {
            searchCategoryAdapter.setCurpos(0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivScreen:
                screenWindow.showAsDropDown(viewLine);
                break;
            case R.id.rlHint:
                rlHint.setVisibility(View.GONE);
                break;
            case R.id.ivGuideScreen:
                screenWindow.showAsDropDown(viewLine);
                // Opening the filter from the guide overlay also dismisses that overlay.
                rlHint.setVisibility(View.GONE);
                break;
            case R.id.llWx:
                Jump(RechargeVipActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_lists);
    }

    @Override
    public void initViews() {
        indicator = (TabLayout) findViewById(R.id.indicator);
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        llWx = (LinearLayout) findViewById(R.id.llWx);
        ivScreen = (ImageView) findViewById(R.id.ivScreen);
        viewLine = findViewById(R.id.viewLine);
        rlHint = (RelativeLayout) findViewById(R.id.rlHint);
        tvGuide = (TextView) findViewById(R.id.tvGuide);
        ivGuideScreen = (ImageView) findViewById(R.id.ivGuideScreen);
    }

    @Override
    public void initDatas() {
        // The extras are stored in static fields. A parent_id of 0, which is also the default,
        // means the category is treated as top level.
        category = ((CategoryBean) getIntent().getSerializableExtra("category"));
        parent_id = getIntent().getIntExtra("parent_id", 0);
        search = getIntent().getStringExtra("search");
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        indicator.setTabTextColors(ContextCompat.getColor(this, cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(this, R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));
        screenWindow = new ScreenWindow(this);
        screenWindow.setListener(this);


        Call<CategoryChildListsBean> call;
        // With no parent, the request asks for the category's own children; otherwise it asks for
        // the parent's children, which include the current category as a sibling.
        if (parent_id == 0) {
            call = apiAskService.categoryChildLists(Contact.getBaseBean().getData().getAppKey(), category.getId());
        } else {
            call = apiAskService.categoryChildLists(Contact.getBaseBean().getData().getAppKey(), parent_id);
        }

        sendParams(call, 0);
    }

    @Override
    public void setDatas() {
        listTabs = new ArrayList<>();
        listTabs.add("精选");
        listTabs.add("热门");
        listTabs.add("最新");

        listFragments = new ArrayList<>();

        // Creates one fragment per title in the same order, so the indices 0 to 2 used in
        // setOnRefreshFragmentListener line up with the tabs.
        for (int i = 0; i < listTabs.size(); i++) {
            listFragments.add(new GoodsFragment());
        }

        // Defaults to the first tab's fragment because the ViewPager starts on page 0.
        listener = (OnRefreshFragmentListener) listFragments.get(0);

        goodsPagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        vpPager.setAdapter(goodsPagerAdapter);
        indicator.setupWithViewPager(vpPager);

        // A non-empty search text opens the pager on the third tab, 最新.
        if (!StringUtils.isEmpty(search)) {
            indicator.getTabAt(2).select();
        }
        // Show the guide overlay only once
        if (!SharedUtils.getGoodsGuide(this)) {
            rlHint.setVisibility(View.VISIBLE);
            SharedUtils.setGoodsGuide(this, true);
        }
    }

    @Override
    public void setListener() {
        llWx.setOnClickListener(this);
        ivScreen.setOnClickListener(this);
        rlHint.setOnClickListener(this);
        ivGuideScreen.setOnClickListener(this);
        indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("onTabSelected=>", "onTabSelected--" + tab.getText().toString());
                // The listener is chosen by the tab's title text, so any renamed title in setDatas
                // must be matched in setOnRefreshFragmentListener.
                setOnRefreshFragmentListener(tab.getText().toString());
                if (listener != null) {
                    listener.onRefreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        // Each response gets a new Message. what stays 0 for any other body type, so the handler
        // ignores that response.
        msg = new Message();
        if (response.body() instanceof CategoryChildListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(int position) {
        searchCategoryAdapter.setCurpos(position);
        // The chosen entry becomes the current category. Picking "all" makes the synthetic entry,
        // carrying the parent's or the original id, the current one. Search is cleared, and only
        // the current tab's fragment is refreshed.
        category = categoryChildListsBean.getData().get(position);
        search = "";
        if (listener != null) {
            listener.onRefreshData();
        }
    }
}
