/*
 * Lists the courses for the id passed in the intent and opens NewCourseActivity for the tapped
 * one. The list request is sent from initDatas and again from Refresh. onSuccess tags a
 * V1CoureListsBean body as what 1 and posts it to the handler. When stateCode is 0 and data is
 * present, the handler replaces the contents of listContents. The adapter was built on that same
 * list, so clearing it, refilling it and calling notifyDataSetChanged is how the ListView updates.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.CourseDevAdapter;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.lib.bean.V1CoureListsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** 课程列表：按 id 列出课程内容，点击进入课程详情 */
public class NewCourseListsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lvContents;
    private int id;
    private List<DevContentsBean> listContents;
    private CourseDevAdapter courseDevAdapter;
    private V1CoureListsBean v1CoureListsBean;
    private Message msg;

    private Retrofit retrofit;
    public ApiAskService serviceAskService;

    /**
     * Created during construction, so it runs on that thread's Looper and can touch the ListView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    v1CoureListsBean = (V1CoureListsBean) msg.obj;
                    // A failed or empty response keeps the rows already shown.
                    if (v1CoureListsBean != null && v1CoureListsBean.getStateCode() == 0 && v1CoureListsBean.getData() != null) {
                        listContents.clear();
                        listContents.addAll(v1CoureListsBean.getData());
                        courseDevAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_course_lists);
    }

    @Override
    public void initViews() {
        lvContents = (ListView) findViewById(R.id.lvContents);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("课程列表");
        // A missing extra gives 0, which is still sent as "0".
        id = getIntent().getIntExtra("id", 0);
        listContents = new ArrayList<>();
        courseDevAdapter = new CourseDevAdapter(listContents);
        lvContents.setAdapter(courseDevAdapter);

        // 课程接口在另一台服务器上，单独建 Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.courses.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        serviceAskService = retrofit.create(ApiAskService.class);
        // The API takes the id as a string, so it is concatenated onto an empty string.
        Call<V1CoureListsBean> call = serviceAskService.v1courseLists("" + id);
        sendParams(call, 2);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        lvContents.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void Refresh() {
        Call<V1CoureListsBean> call = serviceAskService.v1courseLists("" + id);
        sendParams(call, 2);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        intent = new Intent(this, NewCourseActivity.class);
        // The tapped bean is passed whole, so NewCourseActivity can draw the name and cover before
        // its own request returns. position indexes listContents directly because no header is
        // added here.
        intent.putExtra("contents", listContents.get(position));
        Jump(intent);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Any other body type keeps what at 0, which the handler ignores.
        if (response.body() instanceof V1CoureListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
