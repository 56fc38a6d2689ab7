/*
 * Shows a search box above a scrollable tab strip built from CategoryUtils.listHots, and opens
 * GoodsListsActivity with the typed keyword and a category. setDatas creates one tab title and one
 * CategoryFragment for each hot category. It binds them through SearchPagerAdapter to the pager
 * that initDatas linked to the tabs. Selecting a tab updates the shared category field by matching
 * its title, and the keyboard search action sends that category with the keyword. hideSoftInput
 * depends on the input manager fetched in initDatas.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.SearchPagerAdapter;
import cn.cytara.fragment.CategoryFragment;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CategoryBean;
import cn.cytara.lib.view.ClearEditText;
import cn.cytara.utils.CategoryUtils;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity{
    private ClearEditText etClearSearch;
    private TabLayout indicator;
    private ViewPager vpPager;

    private SearchPagerAdapter searchPagerAdapter;
    private List<String> listTabs;
    private List<Fragment> listFragments;
    private CategoryFragment categoryFragment;
    private CategoryBean category;
    private InputMethodManager inputMethodManager;

    /**
     * Left empty: searching is driven by the editor action listener set in setListener, not by
     * click handling.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        etClearSearch= (ClearEditText) findViewById(R.id.etClearSearch);
        indicator= (TabLayout) findViewById(R.id.indicator);
        vpPager= (ViewPager) findViewById(R.id.vpPager);
    }

    @Override
    public void initDatas() {
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs use the library grey, while the selected tab and its indicator use the
        // theme colour.
        indicator.setTabTextColors(ContextCompat.getColor(this,cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(this,R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.theme));
        indicator.setupWithViewPager(vpPager);
        inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void setDatas() {
        listTabs=new ArrayList<>();
        listFragments=new ArrayList<>();
        // Defaults the search category to the first hot entry, which matches the first tab;
        // listHots must be non-empty or get(0) throws.
        category=CategoryUtils.listHots.get(0);
        int len=CategoryUtils.listHots.size();
        for (int y=0;y<len;y++){
            listTabs.add(CategoryUtils.listHots.get(y).getName());
            // Each page gets a new CategoryFragment with no arguments, so the pages differ only by
            // their tab title.
            categoryFragment=new CategoryFragment();
            listFragments.add(categoryFragment);
        }
        searchPagerAdapter=new SearchPagerAdapter(getSupportFragmentManager(),listFragments,listTabs);
        vpPager.setAdapter(searchPagerAdapter);
    }

    @Override
    public void setListener() {
        // Sets the keyboard action to search so that the listener below receives
        // IME_ACTION_SEARCH.
        etClearSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etClearSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etClearSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; event is null for
                // pure IME actions, hence the null check.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    // An empty keyword only shows a toast and stays on this screen.
                    if (!StringUtils.isEmpty(etClearSearch.getText().toString())){
                        hideSoftInput(etClearSearch);
                        intent=new Intent(SearchActivity.this,GoodsListsActivity.class);
                        intent.putExtra("category",category);
                        intent.putExtra("search",etClearSearch.getText().toString());
                        Jump(intent);
                    }else {
                        ToastUtils.show(SearchActivity.this,"搜索关键字不能为空！");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCategoryId(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Matches by display name: the first equal name wins, and when no name matches the previous
     * category stays.
     */
    private void setCategoryId(String tab){
        int len=CategoryUtils.listHots.size();
        for (int y=0;y<len;y++){
            if (CategoryUtils.listHots.get(y).getName().equals(tab)){
                category=CategoryUtils.listHots.get(y);
                break;
            }
        }
    }


    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void hideSoftInput(EditText editText) {
        if (inputMethodManager != null) {
            // The keyboard is closed through the focused view's window token; with nothing focused
            // the keyboard stays up and the field keeps its focus.
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                editText.clearFocus();
            }
        }
    }
}
