/*
 * Shows the VIP recharge plans fetched from the server and turns the chosen plan into an order.
 * initDatas requests the plan list with tag 2. onSuccess wraps a VipBean reply in a Message with
 * what=1, and the handler then calls setVip. setVip sizes the banner, preselects the plan priced
 * 99 and binds the list. Item clicks move the single selection and update the shared price field,
 * which the recharge button copies into a GoodsOrderBean for OrderActivity, or sends users without
 * a login to LoginActivity instead.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.zallevan.mobile.excel.R;
import cn.cytara.adapter.VipRechargeAdapter;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.VipBean;
import cn.cytara.lib.listener.FrescoBitmapCallback;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.FrescoLoadUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.longtu.base.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RechargeVipActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ScrollListView lvVips;
    private Button btnRecharge;
    private SimpleDraweeView ivCover;

    private List<VipBean.DataBean.VipsBean> listVips;
    private VipRechargeAdapter vipRechargeAdapter;
    private VipBean vipBean;
    /**
     * Holds the last Message built in onSuccess; a fresh one is created for each reply because a
     * queued Message cannot be sent again.
     */
    private Message msg;
    /**
     * Price of the selected plan and the only variable field of the order; it stays 0 until setVip
     * finds a 99 plan or an item is clicked.
     */
    private float price;
    private GoodsOrderBean goodsOrderBean;
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what=1 is handled; onSuccess leaves what at 0 for any other body, so such
            // replies are dropped here.
            switch (msg.what){
                case 1:
                    vipBean= (VipBean) msg.obj;
                    // Code 1 is taken as success; a null body or any other code leaves the list
                    // unbound.
                    if (vipBean!=null&&vipBean.getCode()==1){
                        setVip();
                    }
                    break;
            }
        }
    };

    private void setVip(){
        // A new list is built on every call, so a repeated reply replaces the plans rather than
        // appending to them.
        listVips=new ArrayList<>();
        final ViewGroup.LayoutParams layoutParams=ivCover.getLayoutParams();
        // The banner takes the app-wide width from CytaraApplication; its height is set later from
        // the bitmap's aspect ratio.
        layoutParams.width=CytaraApplication.width;
        if (!StringUtils.isEmpty(vipBean.getData().getBanner())){
            FrescoLoadUtils.getInstance().loadImageBitmap(vipBean.getData().getBanner(), new FrescoBitmapCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri imageUri, Bitmap bitmap) {
                    if (bitmap!=null){
                        // Integer scaling keeps the aspect ratio: a width of 1080 and a 750x300
                        // bitmap give 1080*300/750 = 432.
                        layoutParams.height=layoutParams.width*bitmap.getHeight()/bitmap.getWidth();
                        ivCover.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(Uri imageUri, Throwable throwable) {
                }

                @Override
                public void onCancel(Uri imageUri) {
                }
            });
        }
        if (vipBean.getData().getVips()!=null) {
            listVips.addAll(vipBean.getData().getVips());
            for (int i = 0; i < listVips.size(); i++) {
                // Preselects the first plan priced exactly 99 and copies its price; if none
                // matches, nothing is marked and price keeps its earlier value.
                if (listVips.get(i).getPrice() == 99F) {
                    price = listVips.get(i).getPrice();
                    listVips.get(i).setSelect(true);
                    break;
                }
            }
            vipRechargeAdapter = new VipRechargeAdapter(listVips);
            lvVips.setAdapter(vipRechargeAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnRecharge:
                // A null login bean means there is no user session, so the order screen is reached
                // only after login.
                if (Contact.getUserLoginBean(this)==null){
                    ToastUtils.show(this,"请先登录");
                    Jump(LoginActivity.class);
                }else {
                    // All order fields except price are fixed values; only the price comes from
                    // the current selection.
                    goodsOrderBean=new GoodsOrderBean();
                    goodsOrderBean.setCover("http://img.zcool.cn/community/0191d75a3f6648a80121974195d291.jpg");
                    goodsOrderBean.setTitle("VIP充值订单");
                    goodsOrderBean.setGoodsId(1336);
                    goodsOrderBean.setPrice(price);
                    goodsOrderBean.setSellerId(266);
                    goodsOrderBean.setType(1);
                    intent=new Intent(this, OrderActivity.class);
                    intent.putExtra("goodsOrder",goodsOrderBean);
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_vip);
    }

    @Override
    public void initViews() {
        lvVips= (ScrollListView) findViewById(R.id.lvVips);
        btnRecharge= (Button) findViewById(R.id.btnRecharge);
        ivCover= (SimpleDraweeView) findViewById(R.id.ivCover);
    }

    @Override
    public void initDatas() {
        // Tag 2 labels this request on the shared sendParams/onSuccess path, but onSuccess here
        // sorts replies by body type, not by tag.
        Call<VipBean> call=apiAskService.vipLists(Contact.getBaseBean().getData().getAppKey());
        sendParams(call,2);
    }

    @Override
    public void setDatas() {
        includeHeader.setTitle("会员充值");
    }

    @Override
    public void setListener() {
        lvVips.setOnItemClickListener(this);
        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        msg=new Message();
        if (response.body() instanceof VipBean){
            msg.what=1;
        }
        msg.obj=response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clears every flag before setting one, so exactly one plan is marked and price matches
        // it; the adapter is then refreshed to redraw the marks.
        for (int y=0;y<listVips.size();y++){
            listVips.get(y).setSelect(false);
        }
        price=listVips.get(position).getPrice();
        listVips.get(position).setSelect(true);
        vipRechargeAdapter.notifyDataSetChanged();
    }
}
