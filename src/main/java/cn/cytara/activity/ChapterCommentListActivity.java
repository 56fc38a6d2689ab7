/*
 * Lists the comments of one chapter: initDatas requests them once with the app key and the
 * chapterId extra, and onSuccess forwards a ChapterCommentListsBean body to the handler as message
 * 1. The handler fills the list through a new ChapterCommentAdapter when the code is 1 and the
 * data is non-empty, and otherwise hides the list and shows the empty layout.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.ChapterCommentAdapter;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.ChapterCommentListsBean;
import cn.cytara.lib.utils.Contact;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterCommentListActivity extends BaseActivity {

    private ListView lvComments;
    private RelativeLayout rlEmtpy;


    private Message msg;

    private int chapterId;

    private ChapterCommentAdapter chapterCommentAdapter;
    private ChapterCommentListsBean chapterCommentListsBean;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    chapterCommentListsBean = (ChapterCommentListsBean) msg.obj;
                    // A null body, a code other than 1, a null data list and an empty list all end
                    // in the same state: lvComments gone and rlEmtpy visible.
                    if (chapterCommentListsBean != null && chapterCommentListsBean.getCode() == 1) {
                        if (chapterCommentListsBean.getData() != null && chapterCommentListsBean.getData().size() > 0){
                            chapterCommentAdapter = new ChapterCommentAdapter(chapterCommentListsBean.getData());
                            lvComments.setAdapter(chapterCommentAdapter);
                        }else {
                            lvComments.setVisibility(View.GONE);
                            rlEmtpy.setVisibility(View.VISIBLE);
                        }
                    }else {
                        lvComments.setVisibility(View.GONE);
                        rlEmtpy.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_chapter_comment_list);
    }

    @Override
    public void initViews() {
        lvComments = (ListView) findViewById(R.id.lvComments);
        rlEmtpy = (RelativeLayout) findViewById(R.id.rlEmtpy);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("评论列表");
        // 0 is used when the intent has no chapterId extra.
        chapterId = getIntent().getIntExtra("chapterId",0);

        Call<ChapterCommentListsBean> call = apiAskService.chapterCommentLists(Contact.getBaseBean().getData().getAppKey(),chapterId);

        // This class's onSuccess dispatches by the type of the body, not by this loading value.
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

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // A body of any other type keeps what at 0 and falls to the handler's default branch.
        if (response.body() instanceof ChapterCommentListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
