/*
 * Shows a pull-to-refresh list of course contents under a banner gallery, loading pages of 20 from
 * a Retrofit service and opening a course screen on item tap. initViews must run before initDatas,
 * and initDatas before setDatas, because each uses views or lists the earlier one sets up.
 * setDatas sends the first request; later requests come from the refresh and load-more callbacks,
 * which move the shared page counter before calling getCourses. Responses arrive in onSuccess, are
 * forwarded to the handler, and handleMessage clears or appends to listContents depending on
 * whether page is 1.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.NewCourseActivity;
import cn.cytara.activity.NewCourseListsActivity;
import cn.cytara.adapter.NewHomeAdapter;
import cn.cytara.adapter.NewRecommendAdapter;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.DevContentsBean;
import cn.cytara.lib.bean.V1CourseContentsBean;
import cn.cytara.lib.listener.OnRecyclerViewItemClickListener;
import cn.cytara.lib.view.FooterView;
import cn.cytara.lib.view.HeaderLoadingView;
import cn.cytara.lib.view.TopGallery;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewHomeFragment extends BaseFragment implements OnRecyclerViewItemClickListener {
    private TopGallery gyRecommend;
    private List<String> listTops;

    private RecyclerView rvHomes;
    private XRefreshView xrHomes;
    private LinearLayoutManager layoutManager;
    private NewHomeAdapter newHomeAdapter;
    private NewRecommendAdapter newRecommendAdapter;

    /**
     * One-based page counter shared by the refresh callbacks and handleMessage: refresh resets it
     * to 1, load-more increments it, and a value of 1 tells the handler to replace the list rather
     * than append.
     */
    private int page = 1;
    private int chapterId = 42;
    /**
     * Page size sent with every request; handleMessage treats a page with fewer than 20 items as
     * the last one, so this value and that threshold go together.
     */
    private int num = 20;
    /**
     * The same list instance is handed to NewHomeAdapter in setDatas, so it is only ever cleared
     * and appended to, never replaced, or the adapter would stop seeing updates.
     */
    private List<DevContentsBean> listContents;
    private View HeaderView;
    private V1CourseContentsBean v1CourseContentsBean;
    private Retrofit retrofit;
    public ApiAskService serviceAskService;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_new_home;
    }

    @Override
    public void initViews() {
        rvHomes = view.findViewById(R.id.rvHomes);
        xrHomes = view.findViewById(R.id.xrHomes);
        // Inflated without a parent here and only attached to the RecyclerView in setDatas through
        // setHeaderView.
        HeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.select_header, null);
        gyRecommend = (TopGallery) HeaderView.findViewById(R.id.gyRecommend);
    }

    @Override
    public void initDatas() {
        includeHeader.setBackVisible(View.INVISIBLE);
        includeHeader.setTitle("学习视频");
        xrHomes.setPullLoadEnable(true);
        xrHomes.setPinnedTime(100);
        xrHomes.setMoveForHorizontal(true);

        layoutManager = new LinearLayoutManager(getActivity());// 获取layoutManager并设置到RecyclerView中
        rvHomes.setLayoutManager(layoutManager);
        HeaderLoadingView header = new HeaderLoadingView(getActivity());
        xrHomes.setCustomHeaderView(header);

        // Image addresses the banner gallery displays; it is filled with a single fixed entry.
        listTops = new ArrayList<>();
        listTops.add("https://img.zcool.cn/community/0171cb5be3ecc0a80121ab5dc2eb45.png");

        listContents = new ArrayList<>();

        /*初始化推荐组件*/
        newRecommendAdapter = new NewRecommendAdapter(listTops);
        gyRecommend.setAdapter(newRecommendAdapter);
    }

    @Override
    public void setDatas() {
        // Built here rather than in initDatas because it needs listContents and HeaderView to
        // exist already.
        newHomeAdapter = new NewHomeAdapter(this, listContents);
        rvHomes.setAdapter(newHomeAdapter);
        newHomeAdapter.setCustomLoadMoreView(new FooterView(getActivity()));
        newHomeAdapter.setHeaderView(HeaderView, rvHomes);

        // 准备好一个Retrofit对象
        retrofit = new Retrofit.Builder().baseUrl("http://api.courses.example/").addConverterFactory(GsonConverterFactory.create()).client(client).build();
        // 将retrofit和接口定义联系在一起
        serviceAskService = retrofit.create(ApiAskService.class);

        // First page request, issued as soon as the service is created; every later load goes
        // through getCourses.
        Call<V1CourseContentsBean> call = serviceAskService.v1coursecontents(chapterId, page, num);
        sendParams(call, 2);
    }

    // 网络请求获取综合课程
    private void getCourses() {
        // Uses whatever page currently holds, so callers must set page before calling.
        Call<V1CourseContentsBean> call = serviceAskService.v1coursecontents(chapterId, page, num);
        sendParams(call, 0);
    }

    @Override
    public void setListener() {
        // 下拉刷新上拉加载
        xrHomes.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // After a 500 ms delay the page is reset to 1, which makes handleMessage clear the
                // old list and stop the refresh indicator when the response arrives.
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
                        // Incremented before the request, so the call asks for the next page; for
                        // example, after page 1 is shown this requests page 2.
                        page++;
                        getCourses();
                    }
                }, 500);
            }
        });

        gyRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                intent = new Intent(getActivity(), NewCourseListsActivity.class);
                intent.putExtra("id", 13);
                startActivity(intent);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    private Message msg;

    /**
     * Only a V1CourseContentsBean body gets what = 1; any other body leaves what at 0, which
     * handleMessage ignores.
     */
    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        if (response.body() instanceof V1CourseContentsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructed
     * the fragment, and every list and view update in handleMessage happens there.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // A first-page response replaces the list and re-enables load-more, which an
                    // earlier short page may have switched off.
                    if (page == 1) {
                        listContents.clear();
                        xrHomes.setLoadComplete(false);
                        xrHomes.stopRefresh();
                    }
                    v1CourseContentsBean = (V1CourseContentsBean) msg.obj;
                    if (v1CourseContentsBean != null && v1CourseContentsBean.getStateCode() == 0) {
                        // A page shorter than num means nothing is left: if page 2 returns 7
                        // items, those 7 are appended and load-more is switched off; a full page
                        // of 20 keeps it on.
                        if (v1CourseContentsBean.getData() == null || v1CourseContentsBean.getData().size() < 20) {
                            xrHomes.setLoadComplete(true);
                        }
                        if (v1CourseContentsBean.getData() != null) {
                            listContents.addAll(v1CourseContentsBean.getData());
                            newHomeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing body or a non-zero state code also switches off load-more, so
                        // the user must pull down to try again.
                        xrHomes.setLoadComplete(true);
                    }
                    // Runs for every course response, so the load-more footer stops in both the
                    // success and the error branch.
                    xrHomes.stopLoadMore();
                    break;
            }
        }
    };

    @Override
    public void OnItemClick(View view, int position) {
        // position is used directly as an index into listContents, the list the adapter displays.
        intent = new Intent(getActivity(), NewCourseActivity.class);
        intent.putExtra("contents", listContents.get(position));
        startActivity(intent);
    }
}
