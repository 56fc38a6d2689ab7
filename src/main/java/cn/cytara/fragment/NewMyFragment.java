/*
 * Shows the signed-in user's profile and membership state and routes taps on its rows to other
 * screens or web pages. ResumeDatas runs the profile refresh each time the fragment resumes,
 * reading everything from the stored login bean through Contact; without a login it asks the host
 * activity to switch tabs instead. The follow row starts a request whose result flows through
 * onSuccess to the handler, which shows the follow dialog with the returned image address.
 * Membership rules are applied in two places, onClick and setUserInfo, and both use the same type
 * and expiry checks.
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
import cn.cytara.activity.NewHomeActivity;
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

public class NewMyFragment extends BaseFragment {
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
    private RelativeLayout rlCustomer;
    private RelativeLayout rlFollow;
    /**
     * Created once in initDatas and reused for every successful follow request.
     */
    private FollowDialog followDialog;
    private TextView tvVip;
    private TextView tvTag;
    private RelativeLayout rlHelp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCollect:
                Jump(MyCollectActivity.class);
                break;
            case R.id.tvVipRecharge:
                Jump(RechargeVipActivity.class);
                break;
            // Non-members go to the recharge screen. Members below type 6 whose end time is set
            // and whose day difference is 7 or less also go there to renew; every other member
            // opens the details screen. Type 6 never takes the renewal path.
            case R.id.rlVip:
                // 不是会员
                if (Contact.getUserLoginBean(getActivity()).getData().getVipStatus() == 0) {
                    Jump(RechargeVipActivity.class);
                } else {
                    //  1 , 2(十条/天),3(无限下载),6至尊会员
                    if (Contact.getUserLoginBean(getActivity()).getData().getVipType() < 6 && !StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getVipendTime()) && TimeUtils.diffDay((int) (System.currentTimeMillis() / 1000), Integer.valueOf(Contact.getUserLoginBean(getActivity()).getData().getVipendTime())) <= 7) {
                        // The current time is passed as Unix seconds cast to int and the end time
                        // is parsed with Integer.valueOf, so a non-numeric end time throws
                        // NumberFormatException here.
                        Jump(RechargeVipActivity.class);
                    } else {
                        Jump(VipDetailsActivity.class);
                    }
                }
                break;
            case R.id.rlOrder:
                Jump(MyOrderActivity.class);
                break;
            case R.id.rlDown:
                Jump(DownManagerActivity.class);
                break;
            case R.id.rlFollow:
                // Sends the request only when a login exists; the response is handled
                // asynchronously in onSuccess and the handler.
                if (Contact.getUserLoginBean(getActivity()) != null) {
                    Call<UserWxQrcodeBean> call = apiAskService.wxQrcode(Contact.getBaseBean().getData().getAppKey(), Contact.getUserLoginBean(getActivity()).getData().getId());
                    sendParams(call, 1);
                }
                break;
            case R.id.rlHelp:
                // Both web rows open the same H5 activity and differ only in the "url" extra.
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("url", "http://www.app.service.example/apply/help.html");
                Jump(intent);
                break;
            case R.id.rlCustomer:
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("url", "http://www.app.service.example/customer.html");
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
        ivAvatar = view.findViewById(R.id.ivAvatar);
        ivMsg = view.findViewById(R.id.ivMsg);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvVipStatus = view.findViewById(R.id.tvVipStatus);
        tvVipRecharge = view.findViewById(R.id.tvVipRecharge);
        rlVip = view.findViewById(R.id.rlVip);
        rlOrder = view.findViewById(R.id.rlOrder);
        rlServe = view.findViewById(R.id.rlServe);
        rlCollect = view.findViewById(R.id.rlCollect);
        rlFllow = view.findViewById(R.id.rlFllow);
        rlGoods = view.findViewById(R.id.rlGoods);
        tvGoodsIdentification = view.findViewById(R.id.tvGoodsIdentification);
        rlDown = view.findViewById(R.id.rlDown);
        rlSetting = view.findViewById(R.id.rlSetting);
        rlCustomer = view.findViewById(R.id.rlCustomer);
        rlFollow = view.findViewById(R.id.rlFollow);
        tvVip = view.findViewById(R.id.tvVip);
        tvTag = view.findViewById(R.id.tvTag);
        rlHelp = view.findViewById(R.id.rlHelp);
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
        // Nine views route taps to onClick. tvVipRecharge is disabled for members in setUserInfo,
        // so its click only fires for non-members.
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

    /**
     * The cast requires the host activity to be NewHomeActivity. setUserInfo is only called once a
     * login bean is present, because it dereferences that bean without checking it.
     */
    @Override
    public void ResumeDatas() {
        if (Contact.getUserLoginBean(getActivity()) == null) {
            ((NewHomeActivity) getActivity()).setReplace(0);
        } else {
            setUserInfo();
        }
    }

    /**
     * Runs on every resume, so each branch resets every view it changes, for example tag
     * visibility and whether the recharge button is enabled. This keeps the screen right when the
     * membership changes between visits.
     */
    private void setUserInfo() {
        // Avatar and name are only written when non-empty, so an empty value leaves whatever the
        // view showed before.
        if (!StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getAvatar())) {
            Uri uri = Uri.parse(Contact.getUserLoginBean(getActivity()).getData().getAvatar());
            ivAvatar.setImageURI(uri);
        }
        if (!StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getName())) {
            tvUserName.setText(Contact.getUserLoginBean(getActivity()).getData().getName());
        }
        // Any value other than "F", including an empty string or no sex at all, shows the male
        // icon.
        if ("F".equals(Contact.getUserLoginBean(getActivity()).getData().getSex())) {
            setSex(R.mipmap.icon_sex_female);
        } else {
            setSex(R.mipmap.icon_sex_male);
        }

        // 不是会员
        if (Contact.getUserLoginBean(getActivity()).getData().getVipStatus() == 0) {
            // Non-member state: recharge button enabled with the theme color, and a grey common
            // icon.
            tvVipStatus.setText("普通用户");
            tvVipRecharge.setText("充值会员");
            tvVipRecharge.setEnabled(true);
            tvVip.setText("充值会员");
            tvTag.setText("（全网免费）");
            tvVipRecharge.setTextColor(getResources().getColor(R.color.theme));
            setVipIco(R.mipmap.ico_vip_common, "#999999");
            tvTag.setVisibility(View.VISIBLE);
        } else {
            // Member state starts with the tag hidden and the recharge button disabled; the tag
            // reappears only if the expiry check below passes.
            tvVip.setText("我的会员");
            tvTag.setVisibility(View.GONE);
            tvVipRecharge.setEnabled(false);
            tvVipStatus.setText("会员用户");
            tvVipRecharge.setTextColor(getResources().getColor(cn.cytara.lib.R.color.txt_999));
            //  1 , 2(十条/天),3(无限下载),6至尊会员
            int imgId;
            String textColor;
            // Type 6 gets its own icon and color and skips the expiry check entirely.
            if (Contact.getUserLoginBean(getActivity()).getData().getVipType() == 6) {
                imgId = R.mipmap.ico_vip_top;
                textColor = "#fd3456";
                tvVipRecharge.setText("无限下载");
            } else {
                if (Contact.getUserLoginBean(getActivity()).getData().getVipType() == 3) {
                    imgId = R.mipmap.ico_vip_three;
                    textColor = "#fc6b13";
                    tvVipRecharge.setText("无限下载");
                } else if (Contact.getUserLoginBean(getActivity()).getData().getVipType() == 2) {
                    imgId = R.mipmap.ico_vip_two;
                    textColor = "#fbd319";
                    tvVipRecharge.setText("10个/天");
                } else {
                    // Any type other than 6, 3 or 2 gets the type-one icon, color and label,
                    // including type 1 and unlisted values.
                    imgId = R.mipmap.ico_vip_one;
                    textColor = "#14c702";
                    tvVipRecharge.setText("6个/天");
                }

                // An empty end time skips the expiry warning, and the title keeps its member text.
                if (!StringUtils.isEmpty(Contact.getUserLoginBean(getActivity()).getData().getVipendTime())) {
                    int diff = TimeUtils.diffDay((int) (System.currentTimeMillis() / 1000), Integer.valueOf(Contact.getUserLoginBean(getActivity()).getData().getVipendTime()));
                    if (diff <= 7) {
                        tvVip.setText("续费会员");
                        tvTag.setVisibility(View.VISIBLE);
                        // The day count from diffDay goes straight into the tag text; a result of
                        // 5 shows "（5天后到期）".
                        tvTag.setText("（" + diff + "天后到期）");
                    }
                }
            }

            // Called after every member branch, so imgId and textColor are always assigned before
            // this point.
            setVipIco(imgId, textColor);
        }
    }

    private void setVipIco(int id, String textColor) {
        Drawable imgDrawable = getResources().getDrawable(id);
        // setCompoundDrawables draws the drawable at its own bounds, so they are set to its
        // minimum size first or the icon would have zero size.
        imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
        // Puts the icon on the left of the status text; the color string must be a form
        // Color.parseColor accepts, such as "#RRGGBB".
        tvVipStatus.setCompoundDrawables(imgDrawable, null, null, null);
        tvVipStatus.setTextColor(Color.parseColor(textColor));
    }

    private void setSex(int id) {
        Drawable imgDrawable = getResources().getDrawable(id);
        imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
        // Places the sex icon to the right of the user name.
        tvUserName.setCompoundDrawables(null, null, imgDrawable, null);
    }

    /**
     * Only a UserWxQrcodeBean body gets what = 1; any other body is posted with what = 0 and
     * ignored by the handler.
     */
    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        if (response.body() instanceof UserWxQrcodeBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Message msg;
    private UserWxQrcodeBean userWxQrcodeBean;
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    userWxQrcodeBean = (UserWxQrcodeBean) msg.obj;
                    // The dialog appears only when the body is present, its code is 1 and it
                    // carries a non-empty URL; any other result is dropped silently.
                    if (userWxQrcodeBean != null && userWxQrcodeBean.getCode() == 1 && !StringUtils.isEmpty(userWxQrcodeBean.getData().getUrl())) {
                        followDialog.setImageUrl(userWxQrcodeBean.getData().getUrl());
                        followDialog.show();
                    }
                    break;
            }
        }
    };
}
