/*
 * Comment entry screen for one chapter: the submit button checks that the text is not empty, then
 * posts it with the app key and chapter id through sendParams. onSuccess wraps the response body
 * in a Message and sends it to the handler, which shows the server message and closes the screen
 * when the code is 1.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.utils.Contact;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterCommentActivity extends BaseActivity {

    private EditText etContent;
    private Button btnSumbit;

    private Message msg;
    private int chapterId;

    private CommonBean commonBean;

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity and
     * handleMessage runs there; a message whose what is not 1 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(ChapterCommentActivity.this,commonBean.getMsg());
                        if (commonBean.getCode() == 1){
                            ChapterCommentActivity.this.finish();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_chapter_comment);
    }

    @Override
    public void initViews() {
        etContent = (EditText) findViewById(R.id.etContent);
        btnSumbit = (Button) findViewById(R.id.btnSumbit);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("参与评论");
        // Falls back to 0 when the launching intent carries no chapterId extra.
        chapterId = getIntent().getIntExtra("chapterId",0);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        btnSumbit.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSumbit:
                // Empty input stops here with a prompt, and no request is sent.
                if (StringUtils.isEmpty(etContent.getText().toString())){
                    ToastUtils.show(ChapterCommentActivity.this,"请输入评论内容");
                    return;
                }
                Call<CommonBean> call = apiAskService.chapterComment(Contact.getBaseBean().getData().getAppKey(),chapterId,etContent.getText().toString());

                sendParams(call, 1);
                break;

        }

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Only a CommonBean body sets what to 1; any other body leaves what at 0 and the handler
        // drops it.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
