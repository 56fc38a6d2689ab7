/*
 * Lists the user's collected articles in a paged, pull-to-refresh list and opens an article's
 * detail screen on tap. Page requests go through sendParams, and onSuccess posts each reply to a
 * handler on the fragment's thread. The handler merges the reply into listChapters and updates the
 * XRefreshView state. The page field is shared by the refresh and load-more listeners, Refresh and
 * the handler: page 1 means replace the list, and any higher page means append to it. The adapter
 * wraps listChapters directly, so the list is changed in place and then notified.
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
import cn.cytara.lib.view.EmptyView;
import cn.cytara.lib.view.FooterView;
import cn.cytara.lib.view.HeaderLoadingView;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件描述：收藏文章Fragment
 */

public class ChapterCollectFragment extends BaseFragment implements OnRecyclerViewItemClickListener {

    /**
     * Backing list for chapterAdapter. It is cleared and appended to but never replaced, so the
     * adapter's reference stays valid.
     */
    private List<ChapterBean> listChapters;
    private RecyclerView rvSkills;
    private XRefreshView xrSkills;
    private ChapterAdapter chapterAdapter;
    private ChapterListsBean chapterListsBean;
    private LinearLayoutManager layoutManager;
    private EmptyView emptyView;

    /**
     * Number of the page requested last; the handler reads it to decide whether a reply replaces
     * the list or extends it.
     */
    private int page = 1;

    private Message msg;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A page-1 reply starts over: the list is emptied, load-more is turned back on
                    // and the pull-down animation is ended.
                    if (page == 1) {
                        listChapters.clear();
                        chapterAdapter.notifyDataSetChanged();
                        xrSkills.setLoadComplete(false);
                        xrSkills.stopRefresh();
                    }
                    chapterListsBean = (ChapterListsBean) msg.obj;
                    if (chapterListsBean != null) {
                        if (chapterListsBean.getCode() == 1) {
                            // Fewer than 20 items is taken as the last page, which turns off
                            // further load-more. For example, page 1 with 20 items leaves
                            // load-more on, while page 2 with 7 items appends them and ends it.
                            if (chapterListsBean.getData() == null || chapterListsBean.getData().size() < 20) {
                                xrSkills.setLoadComplete(true);
                            }
                            if (chapterListsBean.getData() != null) {
                                listChapters.addAll(chapterListsBean.getData());
                                chapterAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A code other than 1, like a null reply, also ends load-more, so the
                            // list stops asking for pages after such a reply.
                            xrSkills.setLoadComplete(true);
                        }
                    } else {
                        xrSkills.setLoadComplete(true);
                    }
                    // The empty view shows only for a first page that is null or has no items; an
                    // empty later page keeps the existing rows visible.
                    emptyView.setVisibility(View.GONE);
                    if (page == 1 && (chapterListsBean == null || chapterListsBean.getData() == null || chapterListsBean.getData().size() == 0)) {//显示空视图
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Called for every handled reply, so the footer's loading state ends whether
                    // or not rows were added.
                    xrSkills.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_chapter_collect;
    }

    @Override
    public void initViews() {
        xrSkills = (XRefreshView) view.findViewById(R.id.xrSkills);
        rvSkills = (RecyclerView) view.findViewById(R.id.rvSkills);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        xrSkills.setPullLoadEnable(true);
        xrSkills.setPinnedTime(100);
        xrSkills.setMoveForHorizontal(true);

        layoutManager = new LinearLayoutManager(getActivity());
        rvSkills.setLayoutManager(layoutManager);
        emptyView.setEmptyContent("暂无收藏文章");
        HeaderLoadingView header = new HeaderLoadingView(getActivity());
        xrSkills.setCustomHeaderView(header);
        listChapters = new ArrayList<>();
        // The request is sent only when Contact.getBaseBean() is non-null, since its app key is a
        // request parameter; otherwise the list stays empty until a refresh.
        if (Contact.getBaseBean() != null) {
            Call<ChapterListsBean> call = apiAskService.userChapters(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }

    @Override
    public void setDatas() {
        chapterAdapter = new ChapterAdapter(this, listChapters, getActivity());
        rvSkills.setAdapter(chapterAdapter);
        chapterAdapter.setCustomLoadMoreView(new FooterView(getActivity()));
    }

    private void getChapters() {
        if (Contact.getBaseBean() != null) {
            Call<ChapterListsBean> call = apiAskService.userChapters(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 0);
        }
    }

    @Override
    public void setListener() {
        xrSkills.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset inside the runnable that runs 500 ms later, so it
                        // changes just before getChapters sends the request.
                        page = 1;
                        getChapters();
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request, so when the reply arrives page is
                        // above 1 and the handler appends instead of replacing.
                        page++;
                        getChapters();
                    }
                }, 500L);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void OnItemClick(View view, int position) {
        intent = new Intent(getActivity(), ChapterDetailsActivity.class);
        // position indexes listChapters, the list the adapter shows, to get the id passed as
        // "chapterId".
        intent.putExtra("chapterId", listChapters.get(position).getId());
        Jump(intent);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Only a ChapterListsBean body gets what = 1; other bodies reach the handler with what 0
        // and are dropped.
        if (response.body() instanceof ChapterListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Requests page 1 again; its reply replaces the list.
     */
    @Override
    public void Refresh() {
        // Uses the same sendParams argument as the first load in initDatas, while getChapters,
        // used by the pull-down and load-more listeners, passes 0.
        page = 1;
        if (Contact.getBaseBean() != null) {
            Call<ChapterListsBean> call = apiAskService.userChapters(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }
}
