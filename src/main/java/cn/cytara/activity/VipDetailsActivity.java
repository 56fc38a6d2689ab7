/*
 * Membership details screen for the logged-in user: the member type and validity period come from
 * the stored login bean, and a WeChat QR code image comes from the server. initDatas requests the
 * QR code, onSuccess posts the response body to the handler, and the handler sets the image URI on
 * the SimpleDraweeView.
 */
package cn.cytara.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.UserWxQrcodeBean;
import cn.cytara.lib.utils.Contact;
import cn.cytara.utils.FormatUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会员详情
 */
public class VipDetailsActivity extends BaseActivity {
    private SimpleDraweeView ivQrcode;
    private TextView tvType;
    private TextView tvTime;
    private UserWxQrcodeBean userWxQrcodeBean;
    private Message msg;

    /**
     * The image is set only for a non-null body with code 1 and a non-empty URL; otherwise the
     * view keeps its layout default.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    userWxQrcodeBean = (UserWxQrcodeBean) msg.obj;
                    if (userWxQrcodeBean != null && userWxQrcodeBean.getCode() == 1) {
                        if (!StringUtils.isEmpty(userWxQrcodeBean.getData().getUrl())) {
                            Uri uri = Uri.parse(userWxQrcodeBean.getData().getUrl());
                            ivQrcode.setImageURI(uri);
                        }
                    }
                    break;
               default:
                    break;
            }}};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vip_details);
    }

    @Override
    public void initViews() {
        ivQrcode = (SimpleDraweeView) findViewById(R.id.ivQrcode);
        tvType = (TextView) findViewById(R.id.tvType);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("我的会员");
        if (Contact.getUserLoginBean(this) != null) {
            // The request is sent only when a user is logged in; it uses the app key from the base
            // config and the user's id.
            Call<UserWxQrcodeBean> call = apiAskService.wxQrcode(Contact.getBaseBean().getData().getAppKey(), Contact.getUserLoginBean(this).getData().getId());
            sendParams(call, 1);
        }
    }

    @Override
    public void setDatas() {
        if (Contact.getUserLoginBean(this) != null) {
            // The start time is stored in seconds; appending "000" turns it into milliseconds, so
            // "1500000000" becomes 1500000000000 ms. The formatted date is followed by the " 至 "
            // ("to") separator.
            if (!StringUtils.isEmpty(Contact.getUserLoginBean(this).getData().getVipstartTime())) {
                Log.e("time=>", System.currentTimeMillis() + "--" + Contact.getUserLoginBean(this).getData().getVipstartTime());
                tvTime.setText(FormatUtils.vipdateformat.format(new Date(Long.valueOf(Contact.getUserLoginBean(this).getData().getVipstartTime() + "000"))) + " 至 ");
            }
            // vipType 6 is a lifetime member with a fixed "forever" ending; 3 is yearly; any other
            // value is shown as monthly. The type text is set even when the start time is empty.
            if (Contact.getUserLoginBean(this).getData().getVipType() == 6) {
                tvType.setText("永久会员");
                tvTime.append("天长地久");
            } else {
                if (Contact.getUserLoginBean(this).getData().getVipType() == 3) {
                    tvType.setText("包年会员");
                } else {
                    tvType.setText("包月会员");
                }
                // The end date uses the same seconds-to-milliseconds step and is appended only
                // when it is present.
                if (!StringUtils.isEmpty(Contact.getUserLoginBean(this).getData().getVipendTime())) {
                    tvTime.append(FormatUtils.vipdateformat.format(new Date(Long.valueOf(Contact.getUserLoginBean(this).getData().getVipendTime() + "000"))));

                }
            }
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response,int loading) {
        super.onSuccess(response,loading);
        msg = new Message();
        // Any other body keeps what at 0, which the handler ignores.
        if (response.body() instanceof UserWxQrcodeBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
