/*
 * Shows the user's saved items on three swipeable tabs: goods, courses and articles. setDatas
 * builds a list of tab titles and a list of fragments that pair up by index, and hands both to
 * CollectPagerAdapter. It then binds the TabLayout to the ViewPager. initDatas only styles the
 * tabs and sets the title. No clicks or listeners are used.
 */
package cn.cytara.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.CollectPagerAdapter;
import cn.cytara.fragment.ChapterCollectFragment;
import cn.cytara.fragment.CourseCollectFragment;
import cn.cytara.fragment.GoodsCollectFragment;
import cn.cytara.lib.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {
    private TabLayout indicator;
    private ViewPager vpPager;
    private List<String> listTabs;
    private List<Fragment> listFragments;
    private CollectPagerAdapter collectPagerAdapter;

    private GoodsCollectFragment goodsCollectFragment;
    private CourseCollectFragment courseCollectFragment;
    private ChapterCollectFragment chapterCollectFragment;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    public void initViews() {
        indicator = (TabLayout) findViewById(R.id.indicator);
        vpPager = (ViewPager) findViewById(R.id.vpPager);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("我的收藏");
        // Scrollable mode lets each tab keep its natural width instead of squeezing every tab to
        // fit the screen.
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs use a grey from the shared library resources; the selected tab and its
        // underline use the app theme color.
        indicator.setTabTextColors(ContextCompat.getColor(this, cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(this, R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));
    }

    @Override
    public void setDatas() {
        listTabs = new ArrayList<>();
        listTabs.add("商品");
        listTabs.add("教程");
        listTabs.add("文章");
        // Keep the order here in step with listTabs: index 0 is goods, 1 is courses, 2 is
        // articles. Reordering only one list mislabels the pages.
        listFragments = new ArrayList<Fragment>();
        goodsCollectFragment = new GoodsCollectFragment();
        courseCollectFragment = new CourseCollectFragment();
        chapterCollectFragment = new ChapterCollectFragment();
        listFragments.add(goodsCollectFragment);
        listFragments.add(courseCollectFragment);
        listFragments.add(chapterCollectFragment);
        collectPagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        vpPager.setAdapter(collectPagerAdapter);
        // This runs after setAdapter, so the TabLayout builds its tabs from the adapter that has
        // just been installed.
        indicator.setupWithViewPager(vpPager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }
}
