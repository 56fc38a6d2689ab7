/*
 * Shows a paged list of chapters in a RecyclerView inside an XRefreshView, and opens
 * ChapterDetailsActivity with the tapped chapter's id. Each request sends the appkey (when
 * Contact.getBaseBean() is set) and the current page to apiAskService.chapterLists through
 * sendParams. initDatas and Refresh pass 2 as the second argument, and the pull gestures pass 0.
 * Replies reach onSuccess, which wraps the body in a Message for handler, so the rows only change
 * inside handleMessage. The page field is shared by the gestures and the handler: a page-1 reply
 * replaces the rows, and any other page appends them.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.ChapterDetailsActivity;
import cn.cytara.adapter.ChapterAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.ChapterBean;
import cn.cytara.lib.bean.ChapterListsBean;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.FooterView;
import cn.cytara.lib.view.HeaderLoadingView;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewSkillFragment extends BaseFragment implements OnRecyclerViewItemClickListener{
    private RecyclerView rvSkills;
    private XRefreshView xrSkills;
    private LinearLayoutManager layoutManager;
    private ChapterAdapter chapterAdapter;
    /**
     * 1-based page number sent as the "page" parameter; set to 1 by pull-down and raised by one on
     * each load-more.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; handleMessage clears and fills this list, and OnItemClick reads
     * from it.
     */
    private List<ChapterBean> listChapters;
    private Message msg;
    private ChapterListsBean chapterListsBean;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onHeaderRight() {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_new_skill;
    }

    @Override
    public void initViews() {
        xrSkills = (XRefreshView) view.findViewById(R.id.xrSkills);
        rvSkills = (RecyclerView) view.findViewById(R.id.rvSkills);
    }

    @Override
    public void initDatas() {
        includeHeader.setBackVisible(View.INVISIBLE);
        includeHeader.setTitle("学习论坛");
        // Load-more starts enabled; handleMessage calls setLoadComplete(true) once a page comes
        // back short or fails, and a later page-1 reply clears that again.
        xrSkills.setPullLoadEnable(true);
        xrSkills.setPinnedTime(100);
        xrSkills.setMoveForHorizontal(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rvSkills.setLayoutManager(layoutManager);
        HeaderLoadingView header = new HeaderLoadingView(getActivity());
        xrSkills.setCustomHeaderView(header);
        listChapters = new ArrayList<>();
        params = new HashMap<>();
        if (Contact.getBaseBean() != null)
            params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page",page+"");
        Call<ChapterListsBean> call = apiAskService.chapterLists(params);
        // First load of page 1, without the "recommend" parameter that Refresh adds.
        sendParams(call, 2);
    }

    @Override
    public void setDatas() {
        // handleMessage calls chapterAdapter, so a reply carrying rows needs this method to have
        // run first.
        chapterAdapter = new ChapterAdapter(this,listChapters,getActivity());
        rvSkills.setAdapter(chapterAdapter);
        chapterAdapter.setCustomLoadMoreView(new FooterView(getActivity()));
    }

    private void getChapters() {
        params = new HashMap<>();
        if (Contact.getBaseBean() != null)
            params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page",page+"");
        Call<ChapterListsBean> call = apiAskService.chapterLists(params);
        sendParams(call, 0);
    }

    @Override
    public void setListener() {
        xrSkills.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reset to page 1 and the request run 500 ms after the pull-down, posted on a
                // Handler created here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getChapters();
                    }
                },500);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request, so its reply is appended; e.g. after
                        // pages 1 and 2 this asks for page 3.
                        page++;
                        getChapters();
                    }
                },500);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void OnItemClick(View view, int position) {
        intent = new Intent(getActivity(), ChapterDetailsActivity.class);
        // position indexes listChapters directly, with no header offset.
        intent.putExtra("chapterId",listChapters.get(position).getId());
        Jump(intent);
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                   // A page-1 reply replaces the rows and clears the load-complete flag that an
                   // earlier short page may have set.
                   if (page ==1){
                       listChapters.clear();
                       xrSkills.setLoadComplete(false);
                       xrSkills.stopRefresh();
                   }
                   chapterListsBean = ((ChapterListsBean)msg.obj);
                    if (chapterListsBean != null && chapterListsBean.getCode() == 1){
                        // Pages hold up to 20 rows, so a shorter one (e.g. 13) or a missing list
                        // is the last page, and load-more is ended.
                        if (chapterListsBean.getData() == null || chapterListsBean.getData().size()<20){
                            xrSkills.setLoadComplete(true);
                        }
                        if (chapterListsBean.getData() != null){
                            listChapters.addAll(chapterListsBean.getData());
                            chapterAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // A null body or a code other than 1 also ends load-more and leaves the
                        // rows untouched.
                        xrSkills.setLoadComplete(true);
                    }
                    // Runs for every reply, so the load-more footer stops whatever the outcome.
                    xrSkills.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Other body types leave what at 0, which handleMessage has no case for, so they are
        // ignored.
        if (response.body() instanceof ChapterListsBean){
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void Refresh() {
        params = new HashMap<>();
        if (Contact.getBaseBean() != null)
            params.put("appkey", Contact.getBaseBean().getData().getAppKey());
        params.put("page",page+"");
        // Unlike the other requests, this one adds recommend=1 and keeps the current page instead
        // of resetting it.
        params.put("recommend","1");
        Call<ChapterListsBean> call = apiAskService.chapterLists(params);
        sendParams(call, 2);
    }
}
