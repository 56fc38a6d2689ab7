/*
 * Collects a contact and feedback text, posts them through apiAskService.userFeedback and shows
 * the server's message. The reply reaches onSuccess and is forwarded to the handler as a Message.
 * A code of 1 closes the screen; any other code keeps the form open for another try.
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

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContact;
    private EditText etContent;
    private Button btnSumbit;

    private Message msg;

    /**
     * Last feedback reply, set in handleMessage and read only there.
     */
    private CommonBean commonBean;

    /**
     * Bound to the creating thread's Looper, so the toast and finish run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(FeedbackActivity.this, commonBean.getMsg());
                        if (commonBean.getCode() == 1) {
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSumbit:
                // Contact is checked before content, so with both fields empty only the contact
                // prompt is shown and nothing is sent.
                if (StringUtils.isEmpty(etContact.getText().toString())) {
                    ToastUtils.show(this, "请输入联系方式");
                } else if (StringUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.show(this, "请输入反馈内容");
                } else {
                    params = new HashMap<>();
                    params.put("content", etContent.getText().toString());
                    params.put("contact", etContact.getText().toString());
                    // The source field is the library's app_name string with "QQ" appended.
                    params.put("source", getResources().getString(cn.cytara.lib.R.string.app_name) + "QQ");
                    Call<CommonBean> call = apiAskService.userFeedback(Contact.getBaseBean().getData().getAppKey(), params);
                    sendParams(call, 1);
                }
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        etContact = (EditText) findViewById(R.id.etContact);
        etContent = (EditText) findViewById(R.id.etContent);
        btnSumbit = (Button) findViewById(R.id.btnSumbit);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("意见反馈");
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
        // A body of any other type leaves what at 0, which handleMessage ignores.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
