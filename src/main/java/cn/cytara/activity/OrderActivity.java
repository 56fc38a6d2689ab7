/*
 * Shows an order confirmation screen for the GoodsOrderBean passed in the intent, lets the user
 * choose between the "alipay" and "weixin" payment options and opens WebH5PayActivity with a
 * payment URL. initDatas reads the bean and calls setOrder, which fills the views, so initViews
 * must have run first. When the bean has no order number, setOrder generates one and saves the
 * order twice: at once via submitOrder(1), then again two seconds later through handler message 2.
 * Save responses come back through onSuccess and are posted to the handler. ResumeDatas closes the
 * screen once the shared Contact.orderPay flag is set.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.listener.FrescoBitmapCallback;
import cn.cytara.lib.utils.BitmapUtils;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.FrescoLoadUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.longtu.base.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 提交订单
 * 
 */
public class OrderActivity extends BaseActivity {

	/**
	 * Order number, either reused from the bean or generated in setOrder; it is shown in tvNo,
	 * sent as the "no" save parameter and put into both payment URLs.
	 */
	private String no;
	private float price;
	private GoodsOrderBean goodsOrder;

	private TextView tvNo;
	private TextView tvTime;
	private SimpleDraweeView ivCover;
	private TextView tvGoodTitle;
	private TextView tvPrice;
	private TextView tvTotal;
	private RelativeLayout rlAlipaySelect;
	private TextView tvAlipay;
	private ImageView ivalipaySelect;
	private RelativeLayout rlWeixinSelect;
	private TextView tvWeixin;
	private ImageView ivWeixinSelect;
	private Button btnPay;

	/**
	 * Only "alipay" and "weixin" are ever assigned, and any value other than "alipay" takes the
	 * second URL branch in onClick. The bean receives this value only in setSelectPay, which runs
	 * only when the user changes the choice.
	 */
	private String payWay = "alipay";
	private CommonBean commonBean;
	private Random random = new Random();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAlipaySelect:
			// Tapping the option that is already selected does nothing, so the icons are redrawn
			// only on a real change.
			if (!payWay.equals("alipay")) {
				payWay = "alipay";
				setSelectPay();
			}
			break;
		case R.id.rlWeixinSelect:
			if (!payWay.equals("weixin")) {
				payWay = "weixin";
				setSelectPay();
			}
			break;
		case R.id.btnPay:
			// Copies the order number into the bean before it is passed as an extra, so the
			// payment screen also gets a freshly generated number.
			goodsOrder.setNo(no);
			if (payWay.equals("alipay")) {
				intent = new Intent(this, WebH5PayActivity.class);
				intent.putExtra("goodsOrder", goodsOrder);
				intent.putExtra("title", "订单支付");
				// Uri.encode escapes the title so spaces or "&" in it cannot break the query
				// string; the price is appended as the float's string form.
				intent.putExtra(
						"url",
						"http://api.shop.example/alipay/alipay.php?WIDout_trade_no="
								+ no
								+ "&WIDsubject="
								+ Uri.encode(goodsOrder.getTitle())
								+ "&WIDtotal_fee="
								+ goodsOrder.getPrice()
								+ "&WIDshow_url=http://m.shop.example/goods/details?id="
								+ goodsOrder.getGoodsId()
								+ "&WIDbody=shop");
				Jump(intent);
			} else {
				intent = new Intent(this, WebH5PayActivity.class);
				intent.putExtra("goodsOrder", goodsOrder);
				intent.putExtra("title", "订单支付");
				intent.putExtra(
						"url",
						"http://api.pay.example/shop/newWxpay?no=" + no + "&title="
								+ Uri.encode(goodsOrder.getTitle()) + "&price="
								+ goodsOrder.getPrice());
				Jump(intent);
			}
			break;
		default:
			break;
		}
	}

	private void setSelectPay() {
		goodsOrder.setPayWay(payWay);
		// Both icons are reset first, so exactly one ends up shown as selected.
		ivalipaySelect.setImageResource(R.mipmap.ico_select);
		ivWeixinSelect.setImageResource(R.mipmap.ico_select);
		if (payWay.equals("alipay")) {
			ivalipaySelect.setImageResource(R.mipmap.ico_selected);
		} else {
			ivWeixinSelect.setImageResource(R.mipmap.ico_selected);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order);
	}

	@Override
	public void initViews() {
		tvNo = (TextView) findViewById(R.id.tvNo);
		tvTime = (TextView) findViewById(R.id.tvTime);
		ivCover = (SimpleDraweeView) findViewById(R.id.ivCover);
		tvGoodTitle = (TextView) findViewById(R.id.tvGoodTitle);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvTotal = (TextView) findViewById(R.id.tvTotal);

		rlAlipaySelect = (RelativeLayout) findViewById(R.id.rlAlipaySelect);
		tvAlipay = (TextView) findViewById(R.id.tvAlipay);
		ivalipaySelect = (ImageView) findViewById(R.id.ivalipaySelect);

		rlWeixinSelect = (RelativeLayout) findViewById(R.id.rlWeixinSelect);
		tvWeixin = (TextView) findViewById(R.id.tvWeixin);
		ivWeixinSelect = (ImageView) findViewById(R.id.ivWeixinSelect);

		btnPay = (Button) findViewById(R.id.btnPay);
	}

	@Override
	public void initDatas() {
		// The caller must supply "goodsOrder", because setOrder and later code dereference it
		// without a check.
		goodsOrder = (GoodsOrderBean) getIntent().getSerializableExtra(
				"goodsOrder");
		includeHeader.setTitle("提交订单");

		setOrder();

	}

	private void setOrder() {
		// order
		if (!StringUtils.isEmpty(goodsOrder.getNo())) {
			no = goodsOrder.getNo();
			if (!StringUtils.isEmpty(goodsOrder.getCreateTime())) {
				tvTime.setText(goodsOrder.getCreateTime());
			} else {
				tvTime.setText(Contact.df.format(new Date(System
						.currentTimeMillis())));
			}
		} else {
			// order
			no = (System.currentTimeMillis() / 1000) + "";
			// The number is epoch seconds followed by an unpadded random suffix from 0 to 999; for
			// example, 1234567890 seconds and 7 give "12345678907", so its length varies.
			no += random.nextInt(1000);

			// time
			tvTime.setText(Contact.df
					.format(new Date(System.currentTimeMillis())));

			// save now, then save again after 2 seconds
			submitOrder(1);
			// Message 2 makes the handler call submitOrder(0), repeating the save with the same
			// number.
			handler.sendEmptyMessageDelayed(2, 2000);
		}
		tvNo.setText("订单号:" + no);
		// cover
		if (!StringUtils.isEmpty(goodsOrder.getCover())) {
			FrescoLoadUtils.getInstance().loadImageBitmap(
					Contact.getBaseBean().getData().getBaseImagesUrl()
							+ Contact.getImgUrlName(goodsOrder.getCover())
							+ "?imageMogr2/thumbnail/320x/crop/x180",
					new FrescoBitmapCallback<Bitmap>() {
						@Override
						public void onSuccess(Uri imageUri, Bitmap bitmap) {
							if (bitmap != null) {
								// Compares aspect ratios without division: height*16 > width*9
								// means the image is taller than 16:9. A 320x240 image gives 3840
								// > 2880 and is cropped to 16:9, while a 320x180 image gives 2880
								// = 2880 and is shown unchanged.
								if (bitmap.getHeight() * 16 > bitmap.getWidth() * 9) {
									ivCover.setImageBitmap(BitmapUtils
											.ImageCropWithRect(bitmap, 16, 9));
								} else {
									ivCover.setImageBitmap(bitmap);
								}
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

		if (!StringUtils.isEmpty(goodsOrder.getTitle())) {
			tvGoodTitle.setText(goodsOrder.getTitle());
		}

		// price
		try {
			// If this throws, the price text views keep their layout contents.
			price = goodsOrder.getPrice();
			tvPrice.setText("¥" + price);
			tvTotal.setText("¥" + price);
		} catch (Exception e) {
		}

	}

	/**
	 * The type is forwarded unchanged to sendParams; the immediate save passes 1 and the delayed
	 * one passes 0.
	 */
	private void submitOrder(int type) {
		// A fresh map is built on each call, so fields from an earlier save cannot carry over.
		params = new HashMap<>();
		params.put("no", no);
		params.put("title", goodsOrder.getTitle());
		params.put("cover", goodsOrder.getCover());
		params.put("price", "" + goodsOrder.getPrice());
		params.put(
				"source",
				getResources().getString(cn.cytara.lib.R.string.app_name)
						+ "QQ");
		// The seller and goods ids take precedence; the locter and course ids are sent only when
		// sellerId is not positive, and neither pair is sent when both ids are zero or negative.
		if (goodsOrder.getSellerId() > 0) {
			params.put("sellerId", "" + goodsOrder.getSellerId());
			params.put("goodsId", "" + goodsOrder.getGoodsId());
		} else {
			if (goodsOrder.getLocterId() > 0) {
				params.put("locterId", "" + goodsOrder.getLocterId());
				params.put("courseId", "" + goodsOrder.getCourseId());
			}
		}
		params.put("type", "" + goodsOrder.getType());
		Call<CommonBean> call = apiAskService.orderSave(Contact.getBaseBean()
				.getData().getAppKey(), params);
		sendParams(call, type);
	}

	private Message msg;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 keeps the latest CommonBean from a save, and what 2 is the delayed resave.
			switch (msg.what) {
			case 1:
				commonBean = (CommonBean) msg.obj;
				break;

			case 2:
				submitOrder(0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		rlAlipaySelect.setOnClickListener(this);
		rlWeixinSelect.setOnClickListener(this);
		btnPay.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {
		if (Contact.orderPay) {
			// The flag is cleared before finish so that one payment closes this screen only once.
			Contact.orderPay = false;
			finish();
		}
	}

	@Override
	public void onSuccess(Response response, int loading) {
		super.onSuccess(response, loading);
		msg = new Message();
		if (response.body() instanceof CommonBean) {
			// Bodies that are not CommonBean keep the default what of 0 and are still posted, but
			// the handler ignores them.
			msg.what = 1;

		}
		msg.obj = response.body();
		handler.sendMessage(msg);
	}

}
