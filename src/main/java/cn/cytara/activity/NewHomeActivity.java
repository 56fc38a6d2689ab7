/*
 * Hosts four bottom-tab fragments in R.id.rlContent. It switches between them with hide and show
 * instead of replace, so each fragment keeps its state once it is added. Tabs and fragments are
 * parallel arrays indexed 0 to 3. currentTabIndex records which pair is showing so setReplace can
 * deselect it. The "my" tab requires a saved login, otherwise LoginActivity opens. onKeyDown makes
 * back a press-twice action that moves the task to the background, and any tab change resets the
 * first press.
 */
package cn.cytara.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.zallevan.mobile.excel.R;
import cn.cytara.fragment.NewHomeFragment;
import cn.cytara.fragment.NewMyFragment;
import cn.cytara.fragment.NewSkillFragment;
import cn.cytara.fragment.NewStoreFragment;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.utils.Contact;

import com.longtu.base.util.ToastUtils;

/** 新版首页：学习视频、论坛、商城、我的四个底部标签 */
public class NewHomeActivity extends BaseActivity {

    private Button btnHome, btnDesign, btnBbs, btnMy;
    /**
     * Index i must match index i in fragments, because setReplace uses the same code for both
     * arrays.
     */
    private Button Tabs[];
    private Fragment fragments[];
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;

    /**
     * -1 means no tab has been shown yet. setDatas sets it through setReplace(0).
     */
    private int currentTabIndex = -1;

    //Fragment
    private NewHomeFragment newHomeFragment;
    private NewSkillFragment newSkillFragment;
    private NewStoreFragment newStoreFragment;
    private NewMyFragment newMyFragment;

    private boolean back = false;//双击返回

    //根据返回码设置Fragment替换内容
    public void setReplace(int code) {
        // Switching tabs cancels a pending first back press, so the next back shows the toast
        // again.
        back = false;
        transaction = fragmentManager.beginTransaction();
        // Fragments are added the first time they are selected. Later selections only show them,
        // which keeps their views and state.
        if (!fragments[code].isAdded()) {
            transaction.add(R.id.rlContent, fragments[code]);
        }
        //隐藏正在显示的Fragment
        if (currentTabIndex > -1) {
            // If code equals the current index, the hide and show in one transaction leave that
            // fragment visible and the tab still selected.
            transaction.hide(fragments[currentTabIndex]);
            Tabs[currentTabIndex].setSelected(false);
            Tabs[currentTabIndex].setTextColor(getResources().getColor(cn.cytara.lib.R.color.txt_888));
        }
        transaction.show(fragments[code]).commit();
        Tabs[code].setSelected(true);
        Tabs[code].setTextColor(getResources().getColor(R.color.theme));
        // Updated only after the transaction is built, so the hide above still targets the
        // previous tab.
        currentTabIndex = code;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initViews() {
        btnHome = (Button) findViewById(R.id.btnHome);
        btnDesign = (Button) findViewById(R.id.btnDesign);
        btnBbs = (Button) findViewById(R.id.btnBbs);
        btnMy = (Button) findViewById(R.id.btnMy);
    }

    @Override
    public void initDatas() {
        fragmentManager = getSupportFragmentManager();
        // Captures the button references found in initViews. If they were still null here,
        // setReplace would fail on them.
        Tabs = new Button[]{btnHome, btnDesign, btnBbs, btnMy};
        // 与布局共用 HomeActivity 的底部栏，标签文字按新版内容改写
        btnHome.setText("学习");
        btnDesign.setText("论坛");
        btnBbs.setText("商城");
        btnMy.setText("我的");
        newHomeFragment = new NewHomeFragment();
        newSkillFragment = new NewSkillFragment();
        newStoreFragment = new NewStoreFragment();
        newMyFragment = new NewMyFragment();
        fragments = new Fragment[]{newHomeFragment, newSkillFragment, newStoreFragment, newMyFragment};
    }

    @Override
    public void setDatas() {
        setReplace(0);
    }

    @Override
    public void setListener() {
        btnHome.setOnClickListener(this);
        btnDesign.setOnClickListener(this);
        btnBbs.setOnClickListener(this);
        btnMy.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                setReplace(0);
                break;
            case R.id.btnDesign:
                setReplace(1);
                break;
            case R.id.btnBbs:
                setReplace(2);
                break;
            case R.id.btnMy:
                // Without a saved login, the shown tab stays the same and LoginActivity opens
                // instead.
                if (Contact.getUserLoginBean(NewHomeActivity.this) == null) {
                    ToastUtils.show(NewHomeActivity.this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    setReplace(3);
                }
                break;
        }
    }

    // 双击退出
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        boolean handled = true;
        // A held key's repeats skip the double-press logic and go to the default handling.
        if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (back) {
                // With false, moveTaskToBack only acts when this activity is the root of its task.
                // back stays true, so later presses keep doing this until a tab change resets it.
                this.moveTaskToBack(false);
                handled = super.onKeyDown(key, event);
            } else {
                // The first press only sets the flag. Nothing times it out, so it stays set until
                // the next back press or tab switch.
                back = true;
                ToastUtils.show(NewHomeActivity.this, "再按一次退出");
            }
        } else {
            handled = super.onKeyDown(key, event);
        }
        return handled;
    }
}
