/*
 * Shows the user's orders on four tabs: all, unpaid, paid and cancelled. setDatas creates one
 * MyOrderFragment per title and gives the two lists to OrdersPagerAdapter. A banner, llWx, opens
 * RechargeVipActivity and is hidden in ResumeDatas for users whose VIP status is 1. onStart defers
 * setIndicator, which reaches into the TabLayout's internal tab container by reflection to give
 * every tab equal width and fixed side margins.
 */
package cn.cytara.activity;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.OrdersPagerAdapter;
import cn.cytara.fragment.MyOrderFragment;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.utils.Contact;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private TabLayout indicator;
    private ViewPager vpPager;
    private List<String> listTabs;
    private List<Fragment> listFragments;
    private OrdersPagerAdapter ordersPagerAdapter;
    /**
     * A VIP recharge entry; clicking it opens RechargeVipActivity.
     */
    private LinearLayout llWx;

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
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void initViews() {
        indicator = (TabLayout) findViewById(R.id.indicator);
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        llWx = (LinearLayout) findViewById(R.id.llWx);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("我的订单");
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        indicator.setTabTextColors(ContextCompat.getColor(this, cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(this, R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));
        // Links the tabs to vpPager here; the pager's adapter is assigned separately in setDatas.
        indicator.setupWithViewPager(vpPager);
    }

    @Override
    public void setDatas() {
        listTabs = new ArrayList<>();
        listTabs.add("全部订单");
        listTabs.add("待支付");
        listTabs.add("已支付");
        listTabs.add("已取消");
        listFragments = new ArrayList<Fragment>();
        // Creates one fragment per title, so the four titles produce four pages, each a new
        // instance of the same class.
        for (int i = 0; i <listTabs.size() ; i++) {
            listFragments.add(new MyOrderFragment());
        }

        ordersPagerAdapter = new OrdersPagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        vpPager.setAdapter(ordersPagerAdapter);
    }

    @Override
    public void setListener() {
        llWx.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
        // Only status 1 hides the banner. Nothing here shows it again, so once hidden it stays
        // hidden for the life of this activity.
        if (Contact.getUserLoginBean(this).getData().getVipStatus() == 1) {
            llWx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        Log.e("onStart=>", "onStart");
        super.onStart();
        // Posting queues setIndicator on the UI thread to run after the current lifecycle step, so
        // the tab views exist when their layout is changed.
        indicator.post(new Runnable() {

            @Override
            public void run() {
                setIndicator(indicator, 5, 5);
            }
        });
    }


    /**
     * 通过反射取出 TabLayout 内部的标签容器，为每个标签设置左右外边距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private mTabStrip field of the support TabLayout class. This depends on that
        // library's internal field name.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // setAccessible is required because the field is private; without it, get throws
        // IllegalAccessException.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels using the system display metrics, with the cast truncating. For
        // example, 5 dip at density 2.0 gives 10 px per side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Tab padding is cleared, and each tab gets a width of 0 with a weight of 1. The four
            // tabs therefore share the strip equally, each with a quarter of the width minus its
            // left and right margins.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
