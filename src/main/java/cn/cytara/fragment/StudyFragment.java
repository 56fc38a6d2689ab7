/*
 * Hosts a two-page ViewPager, video tutorials and skill forum, under a scrollable TabLayout.
 * initDatas styles the tabs, and setDatas builds the pages and links the tabs to the pager.
 */
package cn.cytara.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.StudyPagerAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment {
    private ViewPager vpPager;
    private TabLayout indicator;
    private List<Fragment> listFragments;
    private FragmentPagerAdapter stuPagerAdapter;
    private List<String> listTabs;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_study;
    }

    @Override
    public void initViews() {
        indicator = (TabLayout) view.findViewById(R.id.indicator);
        vpPager = (ViewPager) view.findViewById(R.id.vpPager);
    }

    @Override
    public void initDatas() {
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tab text uses the library's grey colour and the selected tab uses the theme
        // colour, the same colour as the indicator line.
        indicator.setTabTextColors(ContextCompat.getColor(getActivity(), cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(getActivity(), R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.theme));
    }

    @Override
    public void setDatas() {
        listTabs = new ArrayList<>();
        listTabs.add("视频教程");
        listTabs.add("技能论坛");
        listFragments = new ArrayList<>();
        listFragments.add(new CourseFragment());
        listFragments.add(new NewSkillFragment());
        // The child fragment manager is used because the pages are nested inside this fragment;
        // listFragments and listTabs are paired by index, so both lists must keep the same order
        // and length.
        stuPagerAdapter = new StudyPagerAdapter(getChildFragmentManager(), listFragments, listTabs);
        vpPager.setAdapter(stuPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles; the colours set in
        // initDatas belong to the TabLayout and carry over.
        indicator.setupWithViewPager(vpPager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }
}
