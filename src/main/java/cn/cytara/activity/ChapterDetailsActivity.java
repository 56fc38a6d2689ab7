/*
 * Shows one chapter: a header of author, time, title and text above a list of its images, plus a
 * comment count, a comment entry and a collect button. initDatas loads the details and each later
 * ResumeDatas reloads them, so the count and collect state refresh after returning from other
 * screens. onSuccess routes a ChapterDetailsBean body to handler message 1, which fills the views
 * through setUserInfo, and a CommonBean body from the collect request to message 2. Commenting and
 * collecting need a login bean; without one the user is sent to LoginActivity.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.ChapterDetailsAdapter;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.ChapterDetailsBean;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.utils.Contact;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterDetailsActivity extends BaseActivity {
    /**
     * Lets the first ResumeDatas call skip the reload and only set this flag; from the second call
     * on, the details are requested again.
     */
    public boolean initbool = false;
    private ListView lvChapter;

    private View headView;
    private Button btnFollow;
    private TextView tvTitle,tvUserName,tvCreateTime,tvContent;
    private SimpleDraweeView ivAvatar;
    private ImageView ivCollect;
    private RelativeLayout rlCommentNum;
    private TextView tvCommentNum,tvComment;


    private Message msg;
    private int chapterId;

    private ChapterDetailsAdapter chapterDetailsAdapter;
    private ChapterDetailsBean chapterDetailsBean;

    private CommonBean commonBean;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    chapterDetailsBean = (ChapterDetailsBean) msg.obj;
                    if (chapterDetailsBean != null && chapterDetailsBean.getCode() == 1) {
                        setUserInfo();
                    }

                    break;
                // Result of the collect request: the server message is shown whenever the body is
                // not null, and only code 1 switches ivCollect to the collected icon and disables
                // it.
                case 2:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(ChapterDetailsActivity.this,commonBean.getMsg());
                        if (commonBean.getCode() == 1){
                            ivCollect.setImageResource(R.mipmap.ico_collect_p);
                            ivCollect.setEnabled(false);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the header only while chapterDetailsAdapter is null and data and user are present, so
     * later reloads skip it and refresh just the comment count and collect icon. An empty string
     * leaves the matching text view unchanged, and an empty avatar falls back to the default
     * avatar image.
     */
    private void setUserInfo() {

        if (chapterDetailsAdapter == null && chapterDetailsBean.getData() != null && chapterDetailsBean.getData().getUser() != null){
            if (!StringUtils.isEmpty(chapterDetailsBean.getData().getUser().getAvatar())) {

                Uri uri = Uri.parse(chapterDetailsBean.getData().getUser().getAvatar());
                ivAvatar.setImageURI(uri);
            }else {
                ivAvatar.setImageResource(cn.cytara.lib.R.mipmap.ico_defalut_avatar);
            }
            if (!StringUtils.isEmpty(chapterDetailsBean.getData().getUser().getName())){
                tvUserName.setText(chapterDetailsBean.getData().getUser().getName());
            }
            if (!StringUtils.isEmpty(chapterDetailsBean.getData().getCreateTime())){
                tvCreateTime.setText(chapterDetailsBean.getData().getCreateTime());
            }

            if (!StringUtils.isEmpty(chapterDetailsBean.getData().getTitle())){
                tvTitle.setText(chapterDetailsBean.getData().getTitle());
            }
            if (!StringUtils.isEmpty(chapterDetailsBean.getData().getContent())){
                tvContent.setText(chapterDetailsBean.getData().getContent());
            }

            chapterDetailsAdapter = new ChapterDetailsAdapter(chapterDetailsBean.getData().getImages());
            lvChapter.setAdapter(chapterDetailsAdapter);
        }

        // Runs on every load; a null data or user throws inside the try and is swallowed, leaving
        // the count and icon as they were.
        try {
            tvCommentNum.setText(chapterDetailsBean.getData().getCommentNum() + "人参与评论");

            // A collected chapter keeps ivCollect disabled; the uncollected branch only sets the
            // icon and does not enable it again.
            if (chapterDetailsBean.getData().getUser().iscollect()){
                ivCollect.setImageResource(R.mipmap.ico_collect_p);
                ivCollect.setEnabled(false);
            }else {
                ivCollect.setImageResource(R.mipmap.ico_collect_n);
            }
        }catch (Exception e){

        }


    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_chapter_details);
    }

    @Override
    public void initViews() {
        lvChapter = (ListView) findViewById(R.id.lvChapter);

        // Inflated without a parent and added below as the list header so it scrolls with the
        // image rows; header fields are looked up in headView, the bottom controls in the activity
        // layout.
        headView = this.getLayoutInflater().inflate(R.layout.chapter_header,null);
        btnFollow = (Button) headView.findViewById(R.id.btnFollow);
        tvTitle = (TextView) headView.findViewById(R.id.tvTitle);
        tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
        tvCreateTime = (TextView) headView.findViewById(R.id.tvCreateTime);
        tvContent = (TextView) headView.findViewById(R.id.tvContent);
        ivAvatar = (SimpleDraweeView) headView.findViewById(R.id.ivAvatar);

        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        rlCommentNum = (RelativeLayout) findViewById(R.id.rlCommentNum);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        tvComment = (TextView) findViewById(R.id.tvComment);

        lvChapter.addHeaderView(headView);
    }

    @Override
    public void initDatas() {
        chapterId = getIntent().getIntExtra("chapterId",0);
        includeHeader.setTitle("文章详情");

        Call<ChapterDetailsBean> call = apiAskService.chapterDetails(Contact.getBaseBean().getData().getAppKey(),chapterId);

        sendParams(call, 2);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        tvComment.setOnClickListener(this);
        rlCommentNum.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
        if (initbool) {
            Call<ChapterDetailsBean> call = apiAskService.chapterDetails(Contact.getBaseBean().getData().getAppKey(),chapterId);
            // The reload passes loading 0 instead of 2; onSuccess routes by body type either way.
            sendParams(call, 0);
        }
        initbool = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCommentNum:
                intent = new Intent(this,ChapterCommentListActivity.class);
                intent.putExtra("chapterId",chapterId);
                Jump(intent);
                break;

            case R.id.tvComment:
                // A null result from Contact.getUserLoginBean is treated as logged out: a prompt,
                // a jump to LoginActivity, and no comment screen.
                if (Contact.getUserLoginBean(this) == null){
                    ToastUtils.show(ChapterDetailsActivity.this,"请先登录");
                    Jump(LoginActivity.class);
                    return;
                }
                intent = new Intent(this,ChapterCommentActivity.class);
                intent.putExtra("chapterId",chapterId);
                Jump(intent);
                break;
            case R.id.ivCollect:
                if (Contact.getUserLoginBean(this) == null){
                    ToastUtils.show(ChapterDetailsActivity.this,"请先登录");
                    Jump(LoginActivity.class);
                    return;
                }

                // The response arrives as a CommonBean and is handled as message 2.
                Call<CommonBean> call = apiAskService.chapterCollect(Contact.getBaseBean().getData().getAppKey(),chapterId);

                sendParams(call, 1);

                break;
        }


    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // ChapterDetailsBean is tested before CommonBean; a body of neither type keeps what at 0
        // and is ignored by the handler.
        if (response.body() instanceof ChapterDetailsBean) {
            msg.what = 1;

        }else if (response.body() instanceof  CommonBean){
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
