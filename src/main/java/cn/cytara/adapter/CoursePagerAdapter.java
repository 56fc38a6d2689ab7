/*
 * Identical to HomePagerAdapter. The constructor forwards the fragment manager, fragments and tab
 * titles unchanged.
 */
package cn.cytara.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 标签页适配器，同 HomePagerAdapter
 */
public class CoursePagerAdapter extends HomePagerAdapter {
    public CoursePagerAdapter(FragmentManager fm, List<Fragment> listFragments, List<String> listTabs) {
        super(fm, listFragments, listTabs);
    }
}
