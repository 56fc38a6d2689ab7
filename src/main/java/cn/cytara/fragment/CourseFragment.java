/*
 * Shows a paged course list in a RecyclerView inside an XRefreshView and opens CoursePlayActivity
 * for a tapped course. Requests go through the inherited apiAskService and sendParams with the
 * current page. onSuccess wraps each reply in a Message, and the handler merges it into
 * listCourses, reading page to decide between replacing and appending. setDatas must have built
 * courseAdapter before the first reply is handled, because the handler notifies it.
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
import cn.cytara.lib.view.FooterView;
import cn.cytara.lib.view.HeaderLoadingView;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程
 */
public class CourseFragment extends BaseFragment implements OnRecyclerViewItemClickListener {
    private RecyclerView rvCourses;
    private XRefreshView xrCourses;
    private CourseAdapter courseAdapter;
    private LinearLayoutManager layoutManager;
    private Message msg;
    private CourseListsBean courseListsBean;
    /**
     * Page number sent with each request; the reply to page 1 replaces the list instead of
     * extending it.
     */
    private int page = 1;
    private List<CourseListsBean.DataBean> listCourses;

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
        layout = R.layout.fragment_course;
    }

    @Override
    public void initViews() {
        rvCourses = (RecyclerView) view.findViewById(R.id.rvCourses);
        xrCourses = (XRefreshView) view.findViewById(R.id.xrCourses);
    }

    @Override
    public void initDatas() {
        xrCourses.setPullLoadEnable(true);
        xrCourses.setPinnedTime(100);
        xrCourses.setMoveForHorizontal(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rvCourses.setLayoutManager(layoutManager);

        HeaderLoadingView header = new HeaderLoadingView(getActivity());
        xrCourses.setCustomHeaderView(header);

        listCourses = new ArrayList<>();

        // Without a base bean no appkey exists, so no request is sent; getCourses and Refresh check
        // the same.
        if (Contact.getBaseBean() != null) {
            Call<CourseListsBean> call = apiAskService.courseLists(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }

    @Override
    public void setDatas() {
        // The fragment itself is the item click listener, and the adapter shares listCourses, so
        // the handler only has to change that list and call notifyDataSetChanged.
        courseAdapter = new CourseAdapter(this, listCourses, getActivity());
        rvCourses.setAdapter(courseAdapter);
        courseAdapter.setCustomLoadMoreView(new FooterView(getActivity()));
    }

    private void getCourses() {
        if (Contact.getBaseBean() != null) {
            Call<CourseListsBean> call = apiAskService.courseLists(Contact.getBaseBean().getData().getAppKey(), page);
            // Passes 0 as the loading argument, where initDatas and Refresh pass 2.
            sendParams(call, 0);
        }
    }

    @Override
    public void setListener() {
        xrCourses.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Each request is posted 500 ms after the gesture; refresh resets page to 1 so the
                // reply clears the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getCourses();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request, so the reply is appended after the
                        // rows already shown.
                        page++;
                        getCourses();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void OnItemClick(View view, int position) {
        intent = new Intent(getActivity(), CoursePlayActivity.class);
        // The adapter position is used as-is as the listCourses index.
        intent.putExtra("courseId", listCourses.get(position).getId());
        Jump(intent);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Any other body leaves what at 0, which handleMessage has no case for, so that reply is
        // ignored.
        if (response.body() instanceof CourseListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://课程列表
                    // On page 1 the list is emptied and load-complete is cleared, so pull-up works
                    // again after a refresh that earlier ran out of pages.
                    if (page == 1) {
                        listCourses.clear();
                        xrCourses.setLoadComplete(false);
                        xrCourses.stopRefresh();
                    }

                    courseListsBean = (CourseListsBean) msg.obj;
                    if (courseListsBean != null && courseListsBean.getCode() == 1) {
                        // Fewer than 20 items marks the end; for example, a reply of 13 courses
                        // calls setLoadComplete(true), while 20 keeps pull-up open for another
                        // page.
                        if (courseListsBean.getData() == null || courseListsBean.getData().size() < 20) {
                            xrCourses.setLoadComplete(true);
                        }

                        if (courseListsBean.getData() != null) {
                            listCourses.addAll(courseListsBean.getData());
                            courseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed reply or a code other than 1 also stops further loading.
                        xrCourses.setLoadComplete(true);
                    }

                    // stopLoadMore runs after every list reply, successful or not.
                    xrCourses.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void Refresh() {
        //请求数据
        page = 1;
        // Refresh resets page but relies on the page 1 branch of the handler to clear the list and
        // reopen loading.
        if (Contact.getBaseBean() != null) {
            Call<CourseListsBean> call = apiAskService.courseLists(Contact.getBaseBean().getData().getAppKey(), page);
            sendParams(call, 2);
        }
    }
}
