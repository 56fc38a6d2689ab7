/*
 * Shows the logged-in user's profile and membership state, and sends taps on its rows to other
 * screens. On each resume it reads the stored login bean through Contact. With no bean, it
 * switches the hosting HomeActivity to page 0. Otherwise it fills in the avatar, name, sex icon
 * and membership row. Every registered click goes through onClick, which opens a screen or builds
 * a web-page intent. The follow row instead sends a QR-code request, and its response travels from
 * onSuccess as a Message to the handler, which shows it in the follow dialog.
 */
package cn.cytara.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.activity.DownManagerActivity;
import cn.cytara.activity.HomeActivity;
import cn.cytara.activity.MyCollectActivity;
import cn.cytara.activity.MyOrderActivity;
import cn.cytara.activity.RechargeVipActivity;
import cn.cytara.activity.SettingActivity;
import cn.cytara.activity.VipDetailsActivity;
import cn.cytara.lib.activity.WebH5Activity;
import cn.cytara.lib.base.fragment.BaseFragment;
import cn.cytara.lib.bean.UserWxQrcodeBean;
import cn.cytara.lib.dialog.FollowDialog;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：我的
 */
public class MyFragment extends BaseFragment {

    private SimpleDraweeView ivAvatar;
    private ImageView ivMsg;
    private TextView tvUserName;
    private TextView tvVipStatus;
    private TextView tvVipRecharge;
    private RelativeLayout rlVip;
    private RelativeLayout rlOrder;
    private RelativeLayout rlServe;
    private RelativeLayout rlCollect;
    private RelativeLayout rlFllow;
    private RelativeLayout rlGoods;
    private TextView tvGoodsIdentification;
    private RelativeLayout rlDown;
    private RelativeLayout rlSetting;
    /**
     * Created once in initDatas and reused for every QR-code response the handler receives.
     */
    private FollowDialog followDialog;
    private RelativeLayout rlCustomer;
    private RelativeLayout rlFollow;
    private TextView tvVip;
    private TextView tvTag;
    /**
     * Last QR-code response taken by the handler; replaced on each new one.
     */
    private UserWxQrcodeBean userWxQrcodeBean;
    private RelativeLayout rlHelp;

    @Override
    public void onClick(View v) {
        // Only the nine views registered in setListener report here; any other id falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.rlCollect://收藏
                Jump(MyCollectActivity.class);
                break;
            case R.id.tvVipRecharge://充值
                Jump(RechargeVipActivity.class);
                break;
            case R.id.rlVip:
                // Membership status 0 marks an ordinary user, who goes straight to recharging.
                if (Contact.getUserLoginBean(getActivity()).getData().getVipStatus() == 0)
                    Jump(RechargeVipActivity.class);
                else {
                    // A member of any type below 6 whose end time is set and who has at most 7
                    // days left is sent to renew. The day count comes from TimeUtils.diffDay
                    // between the current time in seconds and the stored end time, so type 2 with
                    // 3 days left gives 3 and opens recharging. Type 6, or a member with no end
                    // time, opens the details screen. The end time must parse as an integer for
                    // Integer.valueOf.
                    if (Contact.getUserLoginBean(getActivity()).getData().getVipType() < 6
                            && !StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getVipendTime())
                            && TimeUtils.diffDay((int) (System.currentTimeMillis() / 1000), Integer.valueOf(Contact.getUserLoginBean(getActivity()).getData().getVipendTime())) <= 7)
                        Jump(RechargeVipActivity.class);
                    else
                        Jump(VipDetailsActivity.class);
                }
                break;
            case R.id.rlOrder://订单
                Jump(MyOrderActivity.class);
                break;
            case R.id.rlDown://下载管理
                Jump(DownManagerActivity.class);
                break;
            case R.id.rlFollow://关注
                // The request is sent only when a login bean exists; its result arrives later
                // through onSuccess with what set to 1.
                if (Contact.getUserLoginBean(getActivity()) != null) {
                    Call<UserWxQrcodeBean> call = apiAskService.wxQrcode(Contact.getBaseBean().getData().getAppKey(), Contact.getUserLoginBean(getActivity()).getData().getId());
                    sendParams(call, 1);
                }
                break;
            case R.id.rlHelp://帮助教程
                // Both web rows reuse the inherited intent field and pass the page address in the
                // "url" extra.
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("url", "http://www.app.sitehost.example/apply/help.html");
                Jump(intent);
                break;
            case R.id.rlCustomer://客户
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("url", "http://www.app.sitehost.example/customer.html");
                Jump(intent);
                break;
            case R.id.rlSetting:
                Jump(SettingActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        // All lookups go through the inherited view, so this runs only after the layout named in
        // setContentView is in place.
        ivAvatar = (SimpleDraweeView) view.findViewById(R.id.ivAvatar);
        ivMsg = (ImageView) view.findViewById(R.id.ivMsg);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvVipStatus = (TextView) view.findViewById(R.id.tvVipStatus);
        tvVipRecharge = (TextView) view.findViewById(R.id.tvVipRecharge);
        rlVip = (RelativeLayout) view.findViewById(R.id.rlVip);
        rlOrder = (RelativeLayout) view.findViewById(R.id.rlOrder);
        rlServe = (RelativeLayout) view.findViewById(R.id.rlServe);
        rlCollect = (RelativeLayout) view.findViewById(R.id.rlCollect);
        rlFllow = (RelativeLayout) view.findViewById(R.id.rlFllow);
        rlGoods = (RelativeLayout) view.findViewById(R.id.rlGoods);
        tvGoodsIdentification = (TextView) view.findViewById(R.id.tvGoodsIdentification);
        rlDown = (RelativeLayout) view.findViewById(R.id.rlDown);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rlSetting);
        rlCustomer = (RelativeLayout) view.findViewById(R.id.rlCustomer);
        rlFollow = (RelativeLayout) view.findViewById(R.id.rlFollow);
        tvVip = (TextView) view.findViewById(R.id.tvVip);
        tvTag = (TextView) view.findViewById(R.id.tvTag);
        rlHelp = (RelativeLayout) view.findViewById(R.id.rlHelp);
    }

    @Override
    public void initDatas() {
        followDialog = new FollowDialog(getActivity());
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        // Only these views report clicks; the other views found in initViews stay passive.
        rlCustomer.setOnClickListener(this);
        rlDown.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlVip.setOnClickListener(this);
        tvVipRecharge.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
        // Without a login bean there is nothing to show, so the host is asked to switch to page 0;
        // the cast requires the host to be a HomeActivity.
        if (Contact.getUserLoginBean(getActivity()) == null)
            ((HomeActivity) getActivity()).setReplace(0);
        else
            setUserInfo();
    }

    /**
     * This method assumes a login bean with data is present, which ResumeDatas checks before
     * calling it.
     */
    private void setUserInfo() {
        // An empty avatar or name leaves the view as it was, so a value from an earlier resume
        // stays on screen.
        if (!StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getAvatar())) {
            Uri uri = Uri.parse(Contact.getUserLoginBean(getActivity()).getData().getAvatar());
            ivAvatar.setImageURI(uri);
        }
        if (!StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getName())) {
            tvUserName.setText(Contact.getUserLoginBean(getActivity()).getData().getName());
        }
        // Only "F" picks the female icon. Any other value, including an empty string or no sex
        // at all, shows the male icon.
        if ("F".equals(Contact.getUserLoginBean(getActivity()).getData().getSex()))
            setSex(R.mipmap.icon_sex_female);
        else
            setSex(R.mipmap.icon_sex_male);
        // Ordinary users get an enabled, themed recharge label, and the tag is shown.
        if (Contact.getUserLoginBean(getActivity()).getData().getVipStatus() == 0) {//普通用户
            tvVipStatus.setText("普通用户");
            tvVipRecharge.setText("充值会员");
            tvVipRecharge.setEnabled(true);
            tvVip.setText("充值会员");
            tvTag.setText("（全网免费）");
            tvVipRecharge.setTextColor(getResources().getColor(R.color.theme));
            setVipIco(R.mipmap.ico_vip_common, "#999999");
            tvTag.setVisibility(View.VISIBLE);
        } else {
            // day stays -1 unless a non-top member has an end time.
            int day = -1;
            tvVip.setText("我的会员");
            tvTag.setVisibility(View.GONE);
            tvVipRecharge.setEnabled(false);
            tvVipStatus.setText("会员用户");
            tvVipRecharge.setTextColor(getResources().getColor(cn.cytara.lib.R.color.txt_999));
            int ico = -1;
            String color = "";
            // Type 6 gets the top icon and unlimited downloads and skips the expiry check, so its
            // tag stays hidden.
            if (Contact.getUserLoginBean(getActivity()).getData().getVipType() == 6) {
                ico = R.mipmap.ico_vip_top;
                color = "#fd3456";
                tvVipRecharge.setText("无限下载");
            } else {
                if (Contact.getUserLoginBean(getActivity()).getData().getVipType() == 3) {
                    ico = R.mipmap.ico_vip_three;
                    color = "#fc6b13";
                    tvVipRecharge.setText("无限下载");
                } else if (Contact.getUserLoginBean(getActivity()).getData().getVipType() == 2) {
                    ico = R.mipmap.ico_vip_two;
                    color = "#fbd319";
                    tvVipRecharge.setText("10个/天");
                } else {
                    ico = R.mipmap.ico_vip_one;
                    color = "#14c702";
                    tvVipRecharge.setText("6个/天");
                }
                if (!StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getVipendTime())) {
                    // With 3 days left, day is 3, so the row switches to renewing and the tag
                    // shows the count; with 8 days left, the default text stays.
                    day = TimeUtils.diffDay((int) (System.currentTimeMillis() / 1000), Integer.valueOf(Contact.getUserLoginBean(getActivity()).getData().getVipendTime()));
                    if (day <= 7) {
                        tvVip.setText("续费会员");
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText("（" + day + "天后到期）");
                    }
                }
            }
            // Every branch above sets ico and color, so the -1 and empty defaults never reach
            // setVipIco.
            setVipIco(ico, color);
        }
    }

    private void setVipIco(int id, String color) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
        // minimum size first; the icon goes left of the status text, and the text takes the tier
        // color.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvVipStatus.setCompoundDrawables(drawable, null, null, null);
        tvVipStatus.setTextColor(Color.parseColor(color));
    }

    private void setSex(int id) {
        Drawable drawable = getResources().getDrawable(id);
        // Same bounds step as setVipIco, but the sex icon goes to the right of the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvUserName.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Shared message reference, replaced by onSuccess for each response.
     */
    private Message msg;
    /**
     * Bound to the looper of the thread that builds the fragment, so the dialog is updated in
     * handleMessage on that thread rather than in onSuccess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://微信
                    userWxQrcodeBean = (UserWxQrcodeBean) msg.obj;
                    // The dialog opens only for a non-null body with code 1 and a non-empty URL;
                    // any other result is dropped without notice.
                    if (userWxQrcodeBean != null && userWxQrcodeBean.getCode() == 1 && !StringUtils.isEmpty(userWxQrcodeBean.getData().getUrl())) {
                        followDialog.setImageUrl(userWxQrcodeBean.getData().getUrl());
                        followDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // Any other body type leaves what at 0, which the handler has no case for, so it is
        // ignored.
        if (response.body() instanceof UserWxQrcodeBean)
            msg.what = 1;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
