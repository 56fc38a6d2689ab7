/*
 * Home screen that hosts four child fragments in a ViewPager with a scrollable TabLayout above it.
 * initViews finds both views, initDatas styles the tabs, and setDatas builds the tab titles and
 * the matching fragments in the same order. It then hands them to HomePagerAdapter and links the
 * tabs to the pager, so initViews must run before the other two.
 */
package cn.cytara.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.HomePagerAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

//首页
public class HomeFragment extends BaseFragment {

    /**
     * Tab titles; entry i labels entry i of listFragments, so both lists must keep the same length
     * and order.
     */
    private List<String> listTabs;
    private List<Fragment> listFragments;
    private TabLayout indicator;
    private ViewPager vpPager;
    private SelectedFragment selectFragment;
    private NewsFragment newsFragment;
    private FreeFragment freeFragment;
    private MakeFragment makeFragment;

    private FragmentPagerAdapter homePagerAdapter;


    @Override
    public void onClick(View v) {
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        indicator = (TabLayout) view.findViewById(R.id.indicator);
        vpPager = (ViewPager) view.findViewById(R.id.vpPager);
    }

    @Override
    public void initDatas() {
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs use txt_9D from the library resources, and the selected tab uses the
        // app's theme colour.
        indicator.setTabTextColors(ContextCompat.getColor(getActivity(), cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(getActivity(), R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.theme));

    }

    @Override
    public void setDatas() {
        listTabs = new ArrayList<>();
        listTabs.add("精选");
        listTabs.add("最新");
        listTabs.add("活动");
        listTabs.add("定制");
        listFragments = new ArrayList<>();
        selectFragment = new SelectedFragment();
        newsFragment = new NewsFragment();
        freeFragment = new FreeFragment();
        makeFragment = new MakeFragment();
        listFragments.add(selectFragment);
        listFragments.add(newsFragment);
        listFragments.add(freeFragment);
        listFragments.add(makeFragment);
        // getChildFragmentManager makes the pages children of this fragment instead of the
        // activity.
        homePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), listFragments, listTabs);
        vpPager.setAdapter(homePagerAdapter);
        // Called after setAdapter so the tabs are filled from the adapter already set on the
        // pager.
        indicator.setupWithViewPager(vpPager);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }

}
