/*
 * Shows one designer's works and lets the user play a work, open a QQ chat, or pay. Intent extras
 * read in initDatas supply the designer's details, and apiAskService.designerWorks fetches the
 * list. Each reply passed to onSuccess is wrapped in a Message and handed to the handler, which
 * installs a new WorksAdapter. onItemClick and goDesignPay later read the designerWorksBean and
 * userId set along this path. The payment dialog built in initDatas calls goDesignPay back, which
 * builds an order and opens OrderActivity.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.WorksAdapter;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.DesignerWorksBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.dialog.DesignPayDialog;
import cn.cytara.lib.utils.Contact;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设计师作品界面
 */
public class DesignActivity extends BaseActivity implements AdapterView.OnItemClickListener, DesignPayDialog.DesignPayListener {

    /**
     * 作品列表
     */
    private ListView lvWorks;

    /**
     * 单价
     */
    private TextView tvUnitPrice;
    /**
     * 在线客服
     */
    private RelativeLayout rlCustom;
    /**
     * 支付
     */
    private TextView tvPayment;

    /**
     * Filled from Intent extras in initDatas and possibly null; when onlineQQ is empty the chat
     * button uses a fixed fallback number instead.
     */
    private String unitPrice, name, onlineQQ;

    /**
     * Designer id from the "userId" extra, 0 when the extra is absent; it keys both the works
     * request and the seller of the order built in goDesignPay.
     */
    private int userId;

    /**
     * 获取跳转的设计师头像
     */
    private String avatar;


    /**
     * 作品适配器
     */
    private WorksAdapter worksAdapter;

    /**
     * 支付弹窗
     */
    private DesignPayDialog designPayDialog;

    /**
     * 作品实体类
     */
    private DesignerWorksBean designerWorksBean;

    /**
     * Holds the last Message built in onSuccess; a fresh Message is created for every reply, so
     * this field is not reused across replies.
     */
    private Message msg;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity, which lets handleMessage touch the ListView; only what == 1 is acted
     * on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DesignerWorksBean works = (DesignerWorksBean) msg.obj;
                    // Only a success code of 1 with at least one work replaces the list and its
                    // adapter; an empty or failed reply leaves any earlier list in place.
                    if (works != null && works.getCode() == 1 && works.getData() != null && works.getData().size() > 0) {
                        designerWorksBean = works;
                        worksAdapter = new WorksAdapter(designerWorksBean.getData());
                        lvWorks.setAdapter(worksAdapter);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the chat and pay buttons registered in setListener; row taps in the list go to
     * onItemClick instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCustom:
                try {
                    // With the QQ client installed, an ACTION_VIEW Intent on the mqqwpa chat URI
                    // opens a chat with onlineQQ. Without the client only a toast is shown. Any
                    // exception while launching is caught and the tap does nothing.
                    if (Contact.isQQClientAvailable(this)) {
                        String qq = "123456789";
                        if (!StringUtils.isEmpty(onlineQQ)) {
                            qq = onlineQQ;
                        }
                        String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    } else {
                        ToastUtils.show(this, "未安装QQ");
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.tvPayment:
                // Payment needs a logged-in user: with no stored login bean the user is sent to
                // LoginActivity and the dialog is not shown.
                if (Contact.getUserLoginBean(this) == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    designPayDialog.show();
                }
                break;
        }
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_design);
    }

    @Override
    public void initViews() {
        lvWorks = (ListView) findViewById(R.id.lvWorks);
        tvUnitPrice = (TextView) findViewById(R.id.tvUnitPrice);
        rlCustom = (RelativeLayout) findViewById(R.id.rlCustom);
        tvPayment = (TextView) findViewById(R.id.tvPayment);
    }

    @Override
    public void initDatas() {
        unitPrice = getIntent().getStringExtra("unitPrice");
        name = getIntent().getStringExtra("name");
        onlineQQ = getIntent().getStringExtra("onlineQQ");
        userId = getIntent().getIntExtra("userId", 0);
        avatar = getIntent().getStringExtra("avatar");
        // The title falls back to a fixed label when the name extra is empty. Likewise the unit
        // price label keeps its layout text when unitPrice is empty.
        if (!StringUtils.isEmpty(name)) {
            includeHeader.setTitle(name);
        } else {
            includeHeader.setTitle("作品列表");
        }

        if (!StringUtils.isEmpty(unitPrice)) {
            tvUnitPrice.setText(unitPrice);
        }
        // The dialog gets the same avatar and name as the header, and this activity as listener so
        // its pay action reaches goDesignPay.
        designPayDialog = new DesignPayDialog(this);
        designPayDialog.setAvatar(avatar);
        designPayDialog.setName(name);
        designPayDialog.setPayListener(this);


        // The initial fetch; the app key is read from Contact's base bean.
        Call<DesignerWorksBean> call = apiAskService.designerWorks(Contact.getBaseBean().getData().getAppKey(), userId);
        sendParams(call, 2);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        rlCustom.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
        lvWorks.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void Refresh() {
        // Repeats the request from initDatas, so a refresh replaces the list through the same
        // onSuccess and handler path.
        Call<DesignerWorksBean> call = apiAskService.designerWorks(Contact.getBaseBean().getData().getAppKey(), userId);
        sendParams(call, 2);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        // A body of any other type, such as the CommonBean from the play-count call in
        // onItemClick, leaves what at 0, which handleMessage ignores.
        msg = new Message();
        if (response.body() instanceof DesignerWorksBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after a successful reply set designerWorksBean, and position indexes the
        // same data list the adapter was built from.
        intent = new Intent(this, FullPlayActivity.class);
        intent.putExtra("videoAdrr", designerWorksBean.getData().get(position).getVideoAdrr());
        // Reports the play to the server, then raises the local play count by one and redraws, so
        // the row updates without a refetch: a work at 41 plays shows 42.
        Call<CommonBean> call = apiAskService.designerPlayWorks(Contact.getBaseBean().getData().getAppKey(), designerWorksBean.getData().get(position).getId());
        sendParams(call, 0);
        designerWorksBean.getData().get(position).setPlayNum(designerWorksBean.getData().get(position).getPlayNum() + 1);
        worksAdapter.notifyDataSetChanged();

        Jump(intent);
    }

    /**
     * 去支付
     *
     * @param price
     */
    @Override
    public void goDesignPay(int price) {
        // Builds an order with fixed type 2, goods id 2689, title and cover, whose seller is this
        // designer and whose price is the value the dialog passed in, then opens OrderActivity
        // with it.
        GoodsOrderBean goodsOrderBean = new GoodsOrderBean();
        goodsOrderBean.setSellerId(userId);
        goodsOrderBean.setType(2);
        goodsOrderBean.setGoodsId(2689);
        goodsOrderBean.setTitle("PPT定制服务订单");
        goodsOrderBean.setCover("http://img.zcool.cn/community/01087d5abdf589a8012182076a235e.jpg");
        goodsOrderBean.setPrice(price);
        intent = new Intent(this, OrderActivity.class);
        intent.putExtra("goodsOrder", goodsOrderBean);
        Jump(intent);
    }

}
