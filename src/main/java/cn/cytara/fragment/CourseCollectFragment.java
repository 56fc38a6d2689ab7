/*
 * Lists the user's collected courses in a paged, pull-to-refresh list and opens the course player
 * for a tapped course. Pages are requested from getCourses, initDatas and Refresh. onSuccess posts
 * each reply to a handler on the fragment's thread, which clears or appends listCourses depending
 * on page and updates the XRefreshView. The page field is the shared state: the listeners set or
 * advance it before requesting, and the handler reads it when the reply comes back. listCourses is
 * the adapter's own list, so it is changed in place and then notified.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.adapter.CourseAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CourseListsBean;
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
 * 文件描述：收藏课程Fragment
 */

public class CourseCollectFragment extends BaseFragment implements OnRecyclerViewItemClickListener {

    /**
     * Backing list for courseAdapter. It is changed in place so the adapter keeps seeing the same
     * list.
     */
    private List<CourseListsBean.DataBean> listCourses;
    private RecyclerView rvCourses;
    private XRefreshView xrCourses;
    private CourseAdapter courseAdapter;
    private CourseListsBean courseListsBean;
    private LinearLayoutManager layoutManager;
    private EmptyView emptyView;

    /**
     * The page asked for last. A value of 1 makes the handler replace the list; higher values make
     * it append.
     */
    private int page = 1;

    private Message msg;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // For a first-page reply, old rows are dropped, load-more is turned back on
                    // and the pull-down animation is ended before the new rows are added.
                    if (page == 1) {
                        listCourses.clear();
                        courseAdapter.notifyDataSetChanged();
                        xrCourses.setLoadComplete(false);
                        xrCourses.stopRefresh();
                    }
                    courseListsBean = (CourseListsBean) msg.obj;
                    if (courseListsBean != null) {
                        if (courseListsBean.getCode() == 1) {
                            // Fewer than 20 items marks the last page. For example, 45 collected
                            // courses arrive as 20, 20 and 5, and the third reply turns load-more
                            // off.
                            if (courseListsBean.getData() == null || courseListsBean.getData().size() < 20) {
                                xrCourses.setLoadComplete(true);
                            }
                            if (courseListsBean.getData() != null) {
                                listCourses.addAll(courseListsBean.getData());
                                courseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A code other than 1, like a null reply, also turns load-more off.
                            xrCourses.setLoadComplete(true);
                        }
                    } else {
                        xrCourses.setLoadComplete(true);
                    }
                    // The empty view appears only for an empty or missing first page; later empty
                    // pages leave the list shown.
                    emptyView.setVisibility(View.GONE);
                    if (page == 1 && (courseListsBean == null || courseListsBean.getData() == null || courseListsBean.getData().size() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Every handled reply ends the load-more footer, whether or not rows were
                    // added.
                    xrCourses.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course_collect;
    }

    @Override
    public void initViews() {
        rvCourses = (RecyclerView) view.findViewById(R.id.rvCourses);
        xrCourses = (XRefreshView) view.findViewById(R.id.xrCourses);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        xrCourses.setPinnedTime(100);
        xrCourses.setMoveForHorizontal(true);

        layoutManager = new LinearLayoutManager(getActivity());
        rvCourses.setLayoutManager(layoutManager);
        emptyView.setEmptyContent("暂无收藏教程");
        HeaderLoadingView header = new HeaderLoadingView(getActivity());
        xrCourses.setCustomHeaderView(header);
        listCourses = new ArrayList<>();
        // No request is sent while Contact.getBaseBean() is null, since the app key comes from it.
        if (Contact.getBaseBean() != null) {
            Call<CourseListsBean> call = apiAskService.userCourses(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }

    }
    /**
     * Shared by both listeners. It sends whatever page is current and passes 0 to sendParams,
     * where initDatas and Refresh pass 2.
     */
    private void getCourses() {
        if (Contact.getBaseBean() != null) {
            Call<CourseListsBean> call = apiAskService.userCourses(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 0);
        }
    }

    @Override
    public void setDatas() {
        courseAdapter = new CourseAdapter(this, listCourses, getActivity());
        rvCourses.setAdapter(courseAdapter);
        courseAdapter.setCustomLoadMoreView(new FooterView(getActivity()));
    }

    @Override
    public void setListener() {
        xrCourses.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is reset inside the runnable that runs 500 ms later, right before
                        // the request.
                        page = 1;
                        getCourses();
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advancing page before the request makes the handler append the reply.
                        page++;
                        getCourses();
                    }
                }, 500L);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Bodies that are not a CourseListsBean keep what 0, and the handler ignores them.
        if (response.body() instanceof CourseListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void OnItemClick(View view, int position) {
        intent = new Intent(getActivity(), CoursePlayActivity.class);
        // position indexes listCourses, the adapter's list, so the id sent as "courseId" belongs
        // to the tapped course.
        intent.putExtra("courseId",listCourses.get(position).getId());
        Jump(intent);
    }

    /**
     * Requests page 1 again; its reply replaces the list.
     */
    @Override
    public void Refresh() {
        page = 1;
        if (Contact.getBaseBean() != null) {
            Call<CourseListsBean> call = apiAskService.userCourses(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }
}
