package cn.cytara.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页适配器：每页一个 Fragment，标签文字显示在 TabLayout 上
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> listFragments;
    private List<String> listTabs;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> listFragments, List<String> listTabs) {
        super(fm);
        this.listFragments = listFragments;
        this.listTabs = listTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTabs.get(position);
    }
}
