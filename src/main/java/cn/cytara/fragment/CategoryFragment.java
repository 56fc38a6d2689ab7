/*
 * Shows the child categories of one hot category in a grid and opens a goods list for the tapped
 * child. The fragment argument "tag" is matched by name against CategoryUtils.listHots to find the
 * parent id, and that id drives a child-list request. onSuccess hands the reply to a handler,
 * which builds the grid adapter from it. The reply is also kept in categoryChildListsBean so that
 * taps can find the tapped child by its position.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.GoodsListsActivity;
import cn.cytara.adapter.SearchCategoryAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CategoryChildListsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.utils.CategoryUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件描述：搜索类别Fragment
 */

public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private SearchCategoryAdapter searchCategoryAdapter;
    private GridView gvCategorys;
    /**
     * Holds the last reply seen by the handler. onItemClick reads its data list, which is the same
     * list the adapter shows.
     */
    private CategoryChildListsBean categoryChildListsBean;
    private String tag;
    private int parent_id;

    /**
     * Created with the looper of the thread that constructs the fragment, so the adapter is set on
     * that thread whichever thread onSuccess runs on. Only what == 1 is handled; any other message
     * is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    categoryChildListsBean = (CategoryChildListsBean) msg.obj;
                    if (categoryChildListsBean != null) {
                        // The adapter is built only when the reply has code 1 and a non-null data
                        // list; otherwise the grid keeps whatever adapter it had before, if any.
                        if (categoryChildListsBean.getCode() == 1) {
                            if (categoryChildListsBean.getData() != null) {
                                searchCategoryAdapter = new SearchCategoryAdapter(categoryChildListsBean.getData());
                                gvCategorys.setAdapter(searchCategoryAdapter);
                            }
                        }
                    }
                    break;
            }
        }
    };
    private Message msg;


    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_category;
    }

    @Override
    public void initViews() {
        gvCategorys = (GridView) view.findViewById(R.id.gvCategorys);
    }

    @Override
    public void initDatas() {
        tag = getArguments().getString("tag");
        // Returns 0 when no hot category has this name, which skips the request and leaves the
        // grid empty.
        parent_id = getCategoryId();
        Log.e("tag=>", tag + "--" + parent_id);
        if (parent_id > 0) {
            Call<CategoryChildListsBean> call = apiAskService.categoryChildLists(Contact.getBaseBean().getData().getAppKey(), parent_id);
            sendParams(call, 2);
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        gvCategorys.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    /**
     * 获取类别传值
     * @return
     */
    private int getCategoryId() {
        // Linear scan that returns the id of the first entry whose name equals tag, so with
        // duplicate names the earlier entry wins; for example, if entry 2 is named tag and has id
        // 15, the result is 15.
        for (int i = 0; i < CategoryUtils.listHots.size(); i++) {
            if (tag.equals(CategoryUtils.listHots.get(i).getName())) {
                return CategoryUtils.listHots.get(i).getId();
            }
        }
        return 0;
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Only a CategoryChildListsBean body gets what = 1; any other body is posted with what 0,
        // and the handler ignores it.
        if (response.body() instanceof CategoryChildListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(getActivity(), GoodsListsActivity.class);
        // position indexes the same list that backs the adapter, so the child sent as "category"
        // is the tapped cell; parent_id goes along with it.
        intent.putExtra("category", categoryChildListsBean.getData().get(position));
        intent.putExtra("parent_id", parent_id);
        Jump(intent);
    }
}
