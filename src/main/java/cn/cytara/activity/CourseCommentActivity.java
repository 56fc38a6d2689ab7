/*
 * Lets a user rate a course with a star bar and submit a short text review for the course id
 * passed in the launching intent. The rating listener keeps `star` and a status label in step with
 * the bar. A text watcher keeps the length counter current. Pressing send builds the request from
 * the app key, course id, star value and text. The reply comes back through `onSuccess`, is posted
 * to the handler, and is shown as a toast; the screen closes when the code is 1.
 */
package cn.cytara.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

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
 * 课程评价
 */

public class CourseCommentActivity extends BaseActivity {
    private RatingBar rbAssess;
    private TextView tvStatus;
    private EditText etContent;
    private TextView tvNumber;
    private Button btnSend;
    private int courseId;
    private float star = 5;
    private CommonBean commonBean;
    private Message msg;
    /**
     * Every UI update is routed through this handler: what 1 carries the review reply and what 2
     * refreshes the counter, so both run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(CourseCommentActivity.this, commonBean.getMsg());
                        if (commonBean.getCode() == 1) {
                            finish();
                        }
                    }
                    break;
                case 2:
                    // The text is read when the message is handled, not when it was posted, so the
                    // count reflects the edit that triggered `beforeTextChanged`.
                    String content = etContent.getText().toString();
                    if (!StringUtils.isEmpty(content)) {
                        tvNumber.setText(content.length() + "/" + 150);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.show(this, "请输入评价内容");
                    return;
                }
                // `params` is inherited and replaced on every send, so earlier values never carry
                // over; `star` still holds 5 if the bar was never moved.
                params = new HashMap<>();
                params.put("appkey", Contact.getBaseBean().getData().getAppKey());
                params.put("courseId", courseId + "");
                params.put("star", star + "");
                params.put("content", etContent.getText().toString());
                Call<CommonBean> call = apiAskService.courseComment(params);
                // The reply arrives in `onSuccess` below, which tags it as what 1 for the handler.
                sendParams(call, 1);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course_comment);
    }

    @Override
    public void initViews() {
        rbAssess = findViewById(R.id.rbAssess);
        tvStatus = findViewById(R.id.tvStatus);
        etContent = findViewById(R.id.etContent);
        tvNumber = findViewById(R.id.tvNumber);
        btnSend = findViewById(R.id.btnSend);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("课程评价");
        // A missing extra leaves the course id at 0, and 0 is still sent with the review.
        courseId = getIntent().getIntExtra("courseId", 0);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        rbAssess.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                star = rating;
                // The bands run from the top, so 4.5 gives "非常满意" while exactly 4.0 falls to "满意";
                // anything at or below 1, including 0, resets the bar to 1 and shows "极差".
                if (rating > 4) {
                    tvStatus.setTextColor(getResources().getColor(R.color.theme));
                    tvStatus.setText("非常满意");
                } else if (rating > 3) {
                    tvStatus.setTextColor(getResources().getColor(R.color.theme));
                    tvStatus.setText("满意");
                } else if (rating > 2) {
                    tvStatus.setTextColor(getResources().getColor(R.color.theme));
                    tvStatus.setText("还好");
                } else if (rating > 1) {
                    tvStatus.setTextColor(getResources().getColor(cn.cytara.lib.R.color.txt_999));
                    tvStatus.setText("较差");
                } else {
                    tvStatus.setTextColor(getResources().getColor(cn.cytara.lib.R.color.txt_999));
                    rbAssess.setRating(1);
                    tvStatus.setText("极差");
                }
            }
        });
        btnSend.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Posting from `beforeTextChanged` still counts the new text, because the handler
                // runs after the edit has been applied.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // A body of any other type leaves what at 0, which the handler ignores.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
