/*
 * Feeds a ViewPager from two parallel lists: fragments supply the pages and strings supply the
 * titles at the same index. getCount uses the fragment list, so listTabs must be at least as long
 * as it for getItem and getPageTitle to find a title.
 */
package cn.cytara.adapter;

import android.os.Bundle;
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
        // 页面以参数 tag 取得自己的标签文字
        Fragment fragment = listFragments.get(position);
        // Existing arguments are left alone, so the "tag" is set at most once and a fragment that
        // already has arguments gets no tag.
        if (fragment.getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("tag", listTabs.get(position));
            fragment.setArguments(args);
        }
        return fragment;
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
