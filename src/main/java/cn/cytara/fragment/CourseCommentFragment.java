/*
 * Shows the comments of the course whose id is in the static CoursePlayActivity.courseId, with an
 * empty view when there are none. initDatas loads the list once and ResumeDatas loads it again.
 * Each reply goes through onSuccess to a handler on the fragment's thread, which builds a new
 * adapter from the reply's data. The course id is read only in initDatas, so later reloads use
 * that stored value.
 */
package cn.cytara.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.CoursePlayActivity;
import cn.cytara.adapter.CourseCommentAdapter;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.CourseCommentListsBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.view.EmptyView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件描述：课程评论Fragment
 */

public class CourseCommentFragment extends BaseFragment {

    private ListView lvComments;
    private CourseCommentAdapter courseCommentAdapter;
    private CourseCommentListsBean courseCommentListsBean;
    private Message msg;
    /**
     * Copied from CoursePlayActivity in initDatas and reused by ResumeDatas.
     */
    private int courseId;

    private EmptyView emptyView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    courseCommentListsBean = (CourseCommentListsBean) msg.obj;
                    // No getCode check is made here; any reply with a non-empty data list is
                    // shown.
                    if (courseCommentListsBean != null) {
                        // Each such reply replaces the whole adapter. A null reply or an empty
                        // list shows the empty view and leaves the old adapter in place.
                        if (courseCommentListsBean.getData() != null && courseCommentListsBean.getData().size() > 0) {
                            courseCommentAdapter = new CourseCommentAdapter(courseCommentListsBean.getData());
                            lvComments.setAdapter(courseCommentAdapter);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course_comment;
    }

    @Override
    public void initViews() {
        lvComments = (ListView) view.findViewById(R.id.lvComments);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        courseId = CoursePlayActivity.courseId;
        Log.e("courseId=>", courseId + "");
        Call<CourseCommentListsBean> call = apiAskService.courseCommentLists(Contact.getBaseBean().getData().getAppKey(), courseId);
        sendParams(call, 2);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {
        // Reloads with the stored courseId and passes 0 to sendParams, where initDatas passed 2.
        Call<CourseCommentListsBean> call = apiAskService.courseCommentLists(Contact.getBaseBean().getData().getAppKey(), courseId);
        sendParams(call, 0);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Bodies of any other type keep what 0 and are ignored by the handler.
        if (response.body() instanceof CourseCommentListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
