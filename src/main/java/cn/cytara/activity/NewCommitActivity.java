/*
 * Posts a comment for an item whose id arrives in the launching intent, then closes on success.
 * initDatas reads the id and builds a separate Retrofit service with a Gson converter on the
 * inherited HTTP client. onClick uses that service rather than the inherited apiAskService. The
 * response goes through onSuccess to handler, which shows the server message and finishes when
 * stateCode is 0.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.api.ApiAskService;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.V1DevCommentBean;
import cn.cytara.lib.utils.Contact;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 新建评论
 */
public class NewCommitActivity extends BaseActivity {

    private EditText etContent;
    private Button btnSumbit;

    /**
     * Taken from the intent extra "id"; it defaults to 0 when the extra is absent.
     */
    private int id;
    private V1DevCommentBean v1DevCommentBean;
    private Message msg;

    private Retrofit retrofit;
    /**
     * Built in initDatas; onClick depends on it, so a click before initDatas runs would find it
     * unset.
     */
    public ApiAskService serviceAskService;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    v1DevCommentBean = (V1DevCommentBean) msg.obj;
                    if (v1DevCommentBean != null) {
                        ToastUtils.show(NewCommitActivity.this, v1DevCommentBean.getMsg());
                        // Success here is stateCode 0, unlike the code 1 that the login and
                        // password screens check.
                        if (v1DevCommentBean.getStateCode() == 0) {
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSumbit:
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.show(this, "请输入评价内容");
                    return;
                }

                // The default author name is "游客"; it is replaced by the logged-in user's name
                // when a login bean is present.
                String name = "游客";
                if(Contact.getUserLoginBean(this)!=null){
                    name =Contact.getUserLoginBean(this).getData().getName();
                }
                Call<V1DevCommentBean> commentCall = serviceAskService.v1devcomment(id, 1, etContent.getText().toString(), name);
                sendParams(commentCall, 1);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_commit);
    }

    @Override
    public void initViews() {
        etContent = (EditText) findViewById(R.id.etContent);
        btnSumbit = (Button)findViewById(R.id.btnSumbit);
    }

    @Override
    public void initDatas() {
        id =getIntent().getIntExtra("id",0);
        includeHeader.setTitle("评价");

        // This comment service uses its own base address and Gson conversion, but reuses the
        // inherited client for transport.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.comment-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        serviceAskService = retrofit.create(ApiAskService.class);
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
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Only a V1DevCommentBean body sets what to 1; other body types reach the handler as what
        // 0 and are ignored.
        if (response.body() instanceof V1DevCommentBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
