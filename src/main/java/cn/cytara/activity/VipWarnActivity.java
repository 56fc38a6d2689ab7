/*
 * Members-only notice page whose button opens RechargeVipActivity. setDatas picks the message and
 * button text from the logged-in user's vipStatus.
 */
package cn.cytara.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.utils.Contact;

/**
 * 会员提示页面
 */
public class VipWarnActivity extends BaseActivity {
    private TextView tvContent;
    private Button btnRecharge;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRecharge:
                Jump(RechargeVipActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vip_warn);
    }

    @Override
    public void initViews() {
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnRecharge = (Button) findViewById(R.id.btnRecharge);
    }

    @Override
    public void initDatas() {
        includeHeader.setTitle("商品使用提示");
    }

    @Override
    public void setDatas() {
        if (Contact.getUserLoginBean(this) != null) {
            // vipStatus 1 shows the "daily limit reached" text with an "upgrade" label; any other
            // status shows the "members only" text with a "recharge" label. With no login, the
            // layout's own text stays.
            if(Contact.getUserLoginBean(this).getData().getVipStatus()==1){
                tvContent.setText("今日使用次数已达上限\n此商品仅限会员用户享有使用");
                btnRecharge.setText("升级会员");
            }else{
                btnRecharge.setText("充值会员");
                tvContent.setText("此商品仅限会员用户享有使用");
            }
        }
    }

    @Override
    public void setListener() {
        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }
}
