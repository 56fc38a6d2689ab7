/*
 * Shows one course. The DevContentsBean passed as "contents" fills the name and cover at once. A
 * details request to the course server and a comment-list request to the comment server then
 * update the page. Both requests go through sendParams. onSuccess tags each response by its body
 * type (1 for details, 2 for comments) and posts it to the handler, which changes views only for
 * stateCode 0 with non-null data. Every request reads contents.getId(), so the intent must carry
 * "contents".
 */
package cn.cytara.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.DevCommentAdapter;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.lib.bean.V1CourseDetailsBean;
import cn.cytara.lib.bean.V1DevCommentListsBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** 课程详情：封面、名称、评论列表和写评论入口 */
public class NewCourseActivity extends BaseActivity {

    private SimpleDraweeView ivCover;
    private TextView tvName;
    private ListView lvComments;
    private Button btnComment;

    private DevContentsBean contents;
    private V1CourseDetailsBean v1CourseDetailsBean;
    private V1DevCommentListsBean v1DevCommentListsBean;
    private List<V1DevCommentListsBean.DataBean> listComments;
    private DevCommentAdapter devCommentAdapter;
    /**
     * Holds the latest message only. onSuccess builds a new Message for each response, so messages
     * already queued are not affected.
     */
    private Message msg;

    //课程接口与评论接口在两台不同的服务器上
    public ApiAskService serviceAskService;
    public ApiAskService commentAskService;

    /**
     * The field is created while the activity is constructed, so the handler is bound to that
     * thread's Looper and view updates run there instead of in the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://课程详情
                    v1CourseDetailsBean = (V1CourseDetailsBean) msg.obj;
                    // A null body, a non-zero stateCode or missing data leaves the page as it was.
                    if (v1CourseDetailsBean != null && v1CourseDetailsBean.getStateCode() == 0 && v1CourseDetailsBean.getData() != null) {
                        setContents(v1CourseDetailsBean.getData());
                    }
                    break;
                case 2://评论列表
                    v1DevCommentListsBean = (V1DevCommentListsBean) msg.obj;
                    if (v1DevCommentListsBean != null && v1DevCommentListsBean.getStateCode() == 0 && v1DevCommentListsBean.getData() != null) {
                        // Replaces the list instead of appending to it, so each refetch from
                        // ResumeDatas shows every comment once and not duplicated.
                        listComments.clear();
                        listComments.addAll(v1DevCommentListsBean.getData());
                        devCommentAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets only the fields that have values, so a details response with an empty name or no cover
     * keeps what the list item already showed.
     */
    private void setContents(DevContentsBean bean) {
        if (!StringUtils.isEmpty(bean.getName())) {
            tvName.setText(bean.getName());
        }
        if (bean.getCover() != null && !StringUtils.isEmpty(bean.getCover().getImgUrl())) {
            ivCover.setImageURI(Uri.parse(bean.getCover().getImgUrl()));
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_course);
    }

    @Override
    public void initViews() {
        ivCover = (SimpleDraweeView) findViewById(R.id.ivCover);
        tvName = (TextView) findViewById(R.id.tvName);
        lvComments = (ListView) findViewById(R.id.lvComments);
        btnComment = (Button) findViewById(R.id.btnComment);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("课程详情");
        // Must not be null: setDatas passes it to setContents and reads its id.
        contents = (DevContentsBean) getIntent().getSerializableExtra("contents");
        listComments = new ArrayList<>();
        devCommentAdapter = new DevCommentAdapter(listComments);
        lvComments.setAdapter(devCommentAdapter);

        // Both services share the base client and Gson conversion. Only the base URL differs.
        serviceAskService = new Retrofit.Builder()
                .baseUrl("http://api.courses.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(ApiAskService.class);
        commentAskService = new Retrofit.Builder()
                .baseUrl("http://api.comment-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(ApiAskService.class);
    }

    @Override
    public void setDatas() {
        // 先显示列表传来的内容，再取详情
        setContents(contents);
        Call<V1CourseDetailsBean> call = serviceAskService.v1coursedetails(contents.getId());
        sendParams(call, 2);
    }

    @Override
    public void setListener() {
        btnComment.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
        // 每次回到本页都重新取评论，写完评论返回即可看到
        Call<V1DevCommentListsBean> call = commentAskService.v1devcommentlists(contents.getId(), 1);
        sendParams(call, 0);
    }

    @Override
    public void Refresh() {
        // Refresh reloads only the course details. Comments are reloaded by ResumeDatas.
        Call<V1CourseDetailsBean> call = serviceAskService.v1coursedetails(contents.getId());
        sendParams(call, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnComment:
                intent = new Intent(this, NewCommitActivity.class);
                // NewCommitActivity receives the course id under "id".
                intent.putExtra("id", contents.getId());
                Jump(intent);
                break;
        }
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // A body of any other type leaves what at 0, which the handler's default case ignores.
        if (response.body() instanceof V1CourseDetailsBean) {
            msg.what = 1;
        } else if (response.body() instanceof V1DevCommentListsBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
