/*
 * Shows one goods item, whose id comes in the "goodsId" intent extra, and lets the user collect
 * it, buy or download it, share it and play its preview video. Each network reply comes back
 * through onSuccess, which tags it by body type (1 details, 2 collect, 3 buy check) and posts it
 * to the handler, so all view updates happen in the handler's cases. The details reply fills the
 * header, the footer, the image list, the recommendations and the shared ShareBean in setGoods.
 * The buy-check reply sets up the shared VipDialog, and the text of that dialog's buy button later
 * tells goBuy which action to take. Orientation changes resize the player and toggle fullscreen,
 * and fullbool records the result for the back key.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cytara.adapter.GoodsDetailsAdapter;
import cn.cytara.adapter.GoodsRecommendAdapter;
import cn.cytara.lib.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CollectBean;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.GoodsDetailsBean;
import cn.cytara.lib.bean.GoodsImagesBean;
import cn.cytara.lib.bean.GoodsIsBuyBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.bean.ShareBean;
import cn.cytara.lib.dialog.ShareDialog;
import cn.cytara.lib.dialog.VipDialog;
import cn.cytara.lib.listener.ShareListener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.wxapi.WXEntryActivity;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.longtu.base.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for its own views, as the VipDialog listener (goBuy, goVip) and as
 * the share listener for both ShareDialog and WXEntryActivity.
 */
public class GoodsDetailsActivity extends BaseActivity implements VipDialog.VipListener, ShareListener {


    // 商品详情
    private ListView lvDetails;
    // 头布局
    private View headerView;
    private SimpleDraweeView ivCover;
    private TextView tvBrowse, tvDown, tvCollect, tvAddress;
    private SimpleDraweeView ivAvatar;
    private TextView tvUserName, tvType, tvGoodsTitle, tvGold, tvVip, tvReleaseTime, tvContent,
            tvPromotContent;
    private RelativeLayout rlPromat;

    /**
     * Rebuilt on every applied details reply; when the goods has no detail images it holds a
     * single entry made from the cover address.
     */
    private List<GoodsImagesBean> listImages;
    private GoodsImagesBean goodsImagesBean;
    private GoodsDetailsAdapter goodsDetailsAdapter;

    // 尾布局

    private View footerView;
    private ScrollGridView svGoods;
    private TextView tvDescribe;

    private GoodsRecommendAdapter goodsRecommendAdapter;


    private RelativeLayout rlCustom, rlCollect;
    private TextView tvGoCollect, tvBuy;

    // 收藏
    private CollectBean collectBean;

    // 商品详情
    private GoodsDetailsBean goodsDetailsBean;

    // 商品id
    private int goodsId;

    /**
     * Its bounds are set in initDatas because setCompoundDrawables draws a drawable with its own
     * bounds, and empty bounds would show no icon.
     */
    private Drawable ico_collect;

    // 会员弹窗
    private VipDialog vipDialog;

    // 播放器
    private SuperVideoPlayer videoPlayer;
    /**
     * Stays null until a details reply carries a video address; the ivPlay click reloads the
     * player from this list.
     */
    private ArrayList<Video> videoArrayList;
    private ImageView ivPlay;
    // 播放器父容器
    private FrameLayout flVideo;
    // 是否购买
    private GoodsIsBuyBean goodsIsBuyBean;

    // 底部布局
    private LinearLayout llBottom;
    // 头部布局
    private RelativeLayout rlTop;

    // 订单
    private GoodsOrderBean goodsOrderBean;

    /**
     * Created once in setDatas and overwritten field by field in setGoods, so the share dialog
     * always shows what the latest applied details reply wrote.
     */
    private ShareBean shareBean;
    // 分享
    private ImageView ivShare;
    private ShareDialog shareDialog;

    private CommonBean commonBean;

    /**
     * A fresh Message is made for each reply, because a Message already sent belongs to the queue
     * until it is handled and must not be refilled.
     */
    private Message msg;

    @Override
    public void setContentView() {
        setContentView(cn.zallevan.mobile.excel.R.layout.activity_goods_details);
    }

    @Override
    public void initViews() {
        // findViewById on the activity only works after setContentView has set the layout; header
        // and footer views are looked up in their own inflated trees instead.
        lvDetails = (ListView) findViewById(cn.zallevan.mobile.excel.R.id.lvDetails);
        headerView = getLayoutInflater().inflate(cn.zallevan.mobile.excel.R.layout.goods_header, null);
        ivCover = (SimpleDraweeView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.ivCover);
        ivAvatar = (SimpleDraweeView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.ivAvatar);
        tvBrowse = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvBrowse);
        tvDown = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvDown);
        tvCollect = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvCollect);
        tvUserName = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvUserName);
        tvType = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvType);
        tvAddress = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvAddress);

        tvGoodsTitle = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvGoodsTitle);
        tvGold = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvGold);
        tvVip = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvVip);
        tvReleaseTime = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvReleaseTime);
        tvContent = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvContent);
        tvPromotContent = (TextView) headerView.findViewById(cn.zallevan.mobile.excel.R.id.tvPromotContent);
        rlPromat = (RelativeLayout) headerView.findViewById(cn.zallevan.mobile.excel.R.id.rlPromat);

        footerView = getLayoutInflater().inflate(cn.zallevan.mobile.excel.R.layout.goods_footer, null);

        tvDescribe = (TextView) footerView.findViewById(cn.zallevan.mobile.excel.R.id.tvDescribe);
        svGoods = (ScrollGridView) footerView.findViewById(cn.zallevan.mobile.excel.R.id.svGoods);


        rlCustom = (RelativeLayout) findViewById(cn.zallevan.mobile.excel.R.id.rlCustom);
        rlCollect = (RelativeLayout) findViewById(cn.zallevan.mobile.excel.R.id.rlCollect);
        tvGoCollect = (TextView) findViewById(cn.zallevan.mobile.excel.R.id.tvGoCollect);
        tvBuy = (TextView) findViewById(cn.zallevan.mobile.excel.R.id.tvBuy);
        videoPlayer = (SuperVideoPlayer) findViewById(cn.zallevan.mobile.excel.R.id.videoPlayer);
        ivPlay = (ImageView) findViewById(cn.zallevan.mobile.excel.R.id.ivPlay);
        flVideo = (FrameLayout) findViewById(cn.zallevan.mobile.excel.R.id.flVideo);

        rlTop = (RelativeLayout) findViewById(cn.zallevan.mobile.excel.R.id.rlTop);
        llBottom = (LinearLayout) findViewById(cn.zallevan.mobile.excel.R.id.llBottom);
        ivShare = (ImageView) findViewById(cn.zallevan.mobile.excel.R.id.ivShare);
        // Header and footer are added here, before setGoods calls setAdapter, so the list shows
        // them above and below the image rows.
        lvDetails.addHeaderView(headerView);
        lvDetails.addFooterView(footerView);


    }

    @Override
    public void initDatas() {

        // A missing extra gives 0, and that 0 is then sent as the goods id.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        includeHeader.setTitle("商品详情");
        // Only starts the request; the reply is applied later through onSuccess and handler case
        // 1.
        getDetails();

        ViewGroup.LayoutParams params = ivCover.getLayoutParams();
        // The cover leaves a margin of 1/25 of the screen width and keeps 16:9 with integer math:
        // for width 1080, 1080/25 is 43, so the cover is 1037 wide and 1037*9/16 = 583 high.
        params.width = CytaraApplication.width - CytaraApplication.width / 25;
        params.height = params.width * 9 / 16;

        // The player starts full width at 16:9; a 1080 px screen gives a height of 607.5, which
        // the cast below cuts to 607.
        float width = DensityUtil.getWidthInPx(this);
        float height = width * 9 / 16;

        videoPlayer.getLayoutParams().height = (int) height;
        videoPlayer.getLayoutParams().width = (int) width;

        // The callback handles closing the video and switching between shrunk and expanded page
        // types.
        videoPlayer.setVideoPlayCallback(mVideoPlayCallback);

        ico_collect = getResources().getDrawable(cn.zallevan.mobile.excel.R.mipmap.ico_collect_small_p);
        ico_collect.setBounds(0, 0, ico_collect.getMinimumWidth(), ico_collect.getMinimumHeight());

        // The screen-casting service is started here and stopped in onDestroy.
        startDLNAService();

    }

    private void getDetails() {
        // The app key comes from the shared base config, and the app name with "QQ" appended is
        // sent as the third argument, the same pattern used by the collect request.
        Call<GoodsDetailsBean> call = apiAskService.goodsDetails(Contact.getBaseBean().getData().getAppKey(), goodsId, getResources().getString(R.string.app_name) + "QQ");
        // The second argument comes back to onSuccess as its loading value; which handler case
        // runs depends on the reply body type, not on this number.
        sendParams(call, 2);
    }

    @Override
    public void setDatas() {
        // setGoods writes into shareBean, so this method has to run before the first details reply
        // is applied.
        vipDialog = new VipDialog(this);
        vipDialog.setVipListener(this);
        shareBean = new ShareBean();
        shareDialog = new ShareDialog(this, cn.zallevan.mobile.excel.R.style.loadingDialog);
        shareDialog.setListener(this);

        // Registers this activity with WXEntryActivity so that share results from that entry point
        // come back through the ShareListener methods here.
        WXEntryActivity.setListener(this);


    }

    @Override
    public void setListener() {
        rlCustom.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rlPromat.setOnClickListener(this);

        // Opens a new instance of this same activity for the tapped recommendation; position
        // indexes getRecommends, the same list handed to GoodsRecommendAdapter, so both must stay
        // in step.
        svGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goodsDetailsBean.getRecommends().get(position).getId());
                Jump(intent);
            }
        });
    }

    @Override
    public void ResumeDatas() {
        // Resumes whatever the player was showing when the page comes back to the front.
        if (videoPlayer != null) {
            videoPlayer.goOnPlay();
        }
    }


    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        // The reply type is chosen by the body's runtime class; any other body type leaves what at
        // 0, which no handler case matches.
        msg = new Message();
        if (response.body() instanceof GoodsDetailsBean) {
            msg.what = 1;
        } else if (response.body() instanceof CollectBean) {
            msg.what = 2;
        } else if (response.body() instanceof GoodsIsBuyBean) {
            msg.what = 3;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void Refresh() {
        // Re-requests the details; the reply goes through handler case 1 and rebuilds the whole
        // page.
        getDetails();

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a QQ chat with the seller when a QQ client is installed, otherwise shows a
            // toast.
            case cn.zallevan.mobile.excel.R.id.rlCustom:
                try {
                    if(Contact.isQQClientAvailable(this)){
                        // A literal default contact is used unless the details have loaded and the
                        // seller's online QQ is not empty.
                        String qq = "10000";
                        if(goodsDetailsBean != null && !StringUtils.isEmpty(goodsDetailsBean.getData().getUser().getOnlineQQ())){
                            qq = goodsDetailsBean.getData().getUser().getOnlineQQ();
                        }
                        // Any exception raised while building the intent or starting the chat is
                        // caught below, and the click then does nothing.
                        String uri="mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    }else{
                        ToastUtils.show(this, "未安装QQ");
                    }
                } catch (Exception e) {

                }

                break;
            case cn.zallevan.mobile.excel.R.id.rlCollect:
                // Collecting needs a logged-in user; the reply arrives as handler case 2.
                if (Contact.getUserLoginBean(this) == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    Call<CollectBean> call = apiAskService.goodsCollect(Contact.getBaseBean().getData().getAppKey(), goodsId, getResources().getString(R.string.app_name) + "QQ");
                    sendParams(call, 1);
                }
                break;
            case cn.zallevan.mobile.excel.R.id.ivShare:
                // Passes shareBean as it stands; before any details reply is applied it is still
                // the bean created in setDatas.
                shareDialog.setShare(shareBean);
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case cn.zallevan.mobile.excel.R.id.tvBuy:
                if (Contact.getUserLoginBean(this) == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(LoginActivity.class);
                } else {
                    // The buy check sends only the app key; its reply arrives as handler case 3,
                    // where setVipDialog and later goBuy read goodsDetailsBean, so they rely on
                    // the details having arrived.
                    Call<GoodsIsBuyBean> callbuy = apiAskService.goodsIsBuy(Contact.getBaseBean().getData().getAppKey());
                    sendParams(callbuy, 1);
                }
                break;
            case cn.zallevan.mobile.excel.R.id.ivPlay:
                // A manual play swaps the play icon for the player, keeps the controller on screen
                // and reloads videoArrayList from the start.
                ivPlay.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setAutoHideController(false);
                videoPlayer.loadMultipleVideo(videoArrayList, 0, 0, 0);
                break;
            case cn.zallevan.mobile.excel.R.id.rlPromat:
                // The promotion row in the header opens the member recharge page.
                Jump(RechargeVipActivity.class);
                break;

        }
    }


    /**
     * A Handler built without a looper binds to the thread that constructs the activity, which is
     * the main thread, so the cases below may change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The field is replaced by every details reply, but the page is redrawn only
                    // when the reply code is 1.
                    goodsDetailsBean = (GoodsDetailsBean) msg.obj;
                    if (goodsDetailsBean != null) {
                        if (goodsDetailsBean.getCode() == 1) {
                            setGoods();
                        }

                    }
                    break;
                case 2:
                    collectBean = (CollectBean) msg.obj;
                    if (collectBean != null) {
                        // The server message is shown for any code; only code 1 marks the goods as
                        // collected.
                        ToastUtils.show(GoodsDetailsActivity.this, collectBean.getMsg());
                        if (collectBean.getCode() == 1) {
                            setCollect();
                        }

                    }

                    break;

                case 3:
                    goodsIsBuyBean = (GoodsIsBuyBean) msg.obj;
                    // A non-null buy-check reply always goes to setVipDialog, which chooses what
                    // to do from its code.
                    if (goodsIsBuyBean != null) {
                        // 加载dialog
                        setVipDialog();
                    }
                    break;

            }
        }

        ;
    };

    /**
     * vip
     */
    private void setVipDialog() {
        // The dialog is shared, so a VIP button hidden by an earlier busy reply is shown again.
        vipDialog.setVipVisibility(View.VISIBLE);
        // 判断是否是会员用户
        switch (goodsIsBuyBean.getCode()) {
            // Code 1 skips the dialog and starts the download straight away.
            case 1:
                goDown();
                break;
            case 10008:
                // 调登录页面
                Jump(LoginActivity.class);
                break;
            case 10015:
                // 非会员用户
                vipDialog.setTvTitle("非会员用户");
                vipDialog.setTvContent("充值会员，全网资源免费使用");
                vipDialog.setTvGoodsBuy("购买模板");
                vipDialog.setTvVipRecharge("充值会员");
                vipDialog.show();
                break;
            // vipType 1 and 2 get their own daily-limit texts with a purchase button; any other
            // type gets the busy text with a "确认" button, which goBuy treats as no action.
            case 10017:
                // 会员下载次数用完
                if (Contact.getUserLoginBean(this).getData().getVipType() == 1) {
                    vipDialog.setTvContent("今日6次下载已使用完毕");
                    vipDialog.setTvGoodsBuy("购买模板");

                } else if (Contact.getUserLoginBean(this).getData().getVipType() == 2) {
                    vipDialog.setTvContent("今日10次下载已使用完毕");
                    vipDialog.setTvGoodsBuy("购买模板");

                } else {
                    vipDialog.setTvContent("服务器繁忙，请等待");
                    vipDialog.setTvGoodsBuy("确认");
                    vipDialog.setVipVisibility(View.GONE);
                }
                vipDialog.setTvTitle("会员用户提醒");
                vipDialog.setTvVipRecharge("升级会员");
                vipDialog.show();
                break;
            // Only the busy message is shown; the member button is hidden and "确认" makes goBuy
            // just close the dialog.
            case 10029:
                // 服务器繁忙
                vipDialog.setTvContent("服务器繁忙，请等待");
                vipDialog.setTvGoodsBuy("确认");
                vipDialog.setVipVisibility(View.GONE);
                vipDialog.setTvTitle("会员用户提醒");
                vipDialog.show();
                break;
            case 10018:
                // 会员快到期
                vipDialog.setTvTitle("会员到期提醒");
                // The reply's data value is inserted as the number of days left; "应用模板" makes
                // goBuy start the download.
                vipDialog.setTvContent("您的会员将于" + goodsIsBuyBean.getData() + "天后到期");
                vipDialog.setTvGoodsBuy("应用模板");
                vipDialog.setTvVipRecharge("续费会员");
                vipDialog.show();
                break;
        }
    }

    /**
     * 收藏
     */
    private void setCollect() {
        // Updates the cached bean so the page agrees with the server without a reload, and
        // disabling the row stops repeated collect requests.
        goodsDetailsBean.getData().setCollect(true);
        tvGoCollect.setText("已收藏");
        tvGoCollect.setCompoundDrawables(ico_collect, null, null, null);
        rlCollect.setEnabled(false);
    }

    /**
     * 显示商品详情
     */
    private void setGoods() {


        // 如果有视频地址

        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getGoodsInfo().getVideoAddress())) {
            // With a video address the player is loaded straight away with an auto-hiding
            // controller, and the play icon is hidden.
            ivPlay.setVisibility(View.GONE);
            videoPlayer.setAutoHideController(true);
            Video video = new Video();
            VideoUrl videoUrl = new VideoUrl();

            // The video has a single URL labelled 720P, made from the trimmed address.
            videoUrl.setFormatName("720P");
            videoUrl.setFormatUrl(goodsDetailsBean.getData().getGoodsInfo().getVideoAddress().trim());

            ArrayList<VideoUrl> arrayList = new ArrayList<VideoUrl>();
            arrayList.add(videoUrl);

            video.setVideoUrl(arrayList);
            videoArrayList = new ArrayList<>();
            videoArrayList.add(video);

            videoPlayer.loadMultipleVideo(videoArrayList, 0, 0, 0);

            flVideo.setVisibility(View.VISIBLE);
        } else {
            flVideo.setVisibility(View.GONE);
        }


        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getCover())) {

            // Sets the cover's focus point to the top-left corner, which the hierarchy uses when
            // it crops by focus point.
            PointF focusPoint = new PointF(0, 0);
            ivCover.getHierarchy().setActualImageFocusPoint(focusPoint);

            // The first try uses the cover address with the middle-image suffix from the base
            // config appended.
            Uri uri = Uri.parse(goodsDetailsBean.getData().getCover() + Contact.getBaseBean().getData().getMiddleImgSuffix());
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .setOldController(ivCover.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {

                        // Nothing beyond the default handling happens once the image is set.
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);

                        }


                        /**
                         * 图片加载失败时调用
                         */
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            // On failure the address is rebuilt from the base images URL, the
                            // image name and a fixed thumbnail-and-crop query; the replacement
                            // controller has no listener, so a second failure does not retry
                            // again.
                            Uri uri = Uri.parse(Contact.getBaseBean().getData().getBaseImagesUrl() + Contact.getImgUrlName(goodsDetailsBean.getData().getCover()) + "?imageMogr2/thumbnail/960x/crop/x540");
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setUri(uri)
                                    .setTapToRetryEnabled(true)
                                    .setOldController(ivCover.getController())
                                    .build();
                            ivCover.setController(controller);

                        }


                    })
                    .build();
            ivCover.setController(controller);
        }

        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getTitle())) {
            tvGoodsTitle.setText(goodsDetailsBean.getData().getTitle());
        }

        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getCreateTime())) {
            // Only the first ten characters of the creation time are shown, so substring needs a
            // string of at least ten characters.
            tvReleaseTime.setText("日期：" + goodsDetailsBean.getData().getCreateTime().substring(0, 10));
        }

        if (goodsDetailsBean.getData().getVip() == 1) {
            tvVip.setVisibility(View.VISIBLE);
        } else {
            tvVip.setVisibility(View.GONE);
        }

        if (goodsDetailsBean.getData().getGold() > 0) {
            // Gold is stored in tenths: 125 shows as "¥12.5"; zero or less shows "会员免费" for VIP
            // goods and "免费" otherwise.
            tvGold.setText("¥" + (goodsDetailsBean.getData().getGold() / 10.0));
        } else {
            if (goodsDetailsBean.getData().getVip() == 1) {
                tvGold.setText("会员免费");
            } else {
                tvGold.setText("免费");
            }

        }

        // Cleared first because the tags are appended, so a refresh would otherwise add them a
        // second time.
        tvContent.setText("");
        // Category parent 9 shows the mold tag, every other category the format in lower case; for
        // format "PPT", size "a4", 12 pages and scale "16:9" the text becomes "#ppt  #A4  #12页
        // #16:9".
        if(goodsDetailsBean.getData().getCategory().getParent_id() == 9){
            if (!StringUtils.isEmpty(goodsDetailsBean.getData().getGoodsInfo().getGoodsMold())) {
                tvContent.append("#" + goodsDetailsBean.getData().getGoodsInfo().getGoodsMold() + "  ");
            }
        }else{
            if (!StringUtils.isEmpty(goodsDetailsBean.getData().getGoodsInfo().getGoodsFormat())) {
                tvContent.append("#" + goodsDetailsBean.getData().getGoodsInfo().getGoodsFormat().toLowerCase() + "  ");
            }
        }

        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getGoodsInfo().getGoodsSize())) {
            tvContent.append("#" + goodsDetailsBean.getData().getGoodsInfo().getGoodsSize().toUpperCase() + "  ");
        }

        // The page count is appended on every call, even when it is 0.
        tvContent.append("#" + goodsDetailsBean.getData().getGoodsInfo().getPageNum() + "页  ");

        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getGoodsInfo().getGoodsScale())) {
            tvContent.append("#" + goodsDetailsBean.getData().getGoodsInfo().getGoodsScale());
        }


        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getUser().getAvatar())) {
            Uri uri = Uri.parse(goodsDetailsBean.getData().getUser().getAvatar());
            ivAvatar.setImageURI(uri);
        } else {
            // Without an avatar address the bundled default avatar is shown.
            ivAvatar.setImageResource(R.mipmap.ico_defalut_avatar);
        }

        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getUser().getName())) {
            tvUserName.setText(goodsDetailsBean.getData().getUser().getName());
        }


        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getUser().getAddress())) {
            tvAddress.setText(goodsDetailsBean.getData().getUser().getAddress());
        }


        if (!StringUtils.isEmpty(goodsDetailsBean.getData().getGoodsInfo().getDescribe())) {
            tvDescribe.setText(goodsDetailsBean.getData().getGoodsInfo().getDescribe());
        } else {
            // Once hidden, the description is never made visible again by this method, even by a
            // later reply that has one.
            tvDescribe.setVisibility(View.GONE);
        }
        // An exception inside this block leaves the rest of it unapplied and is ignored; setGoods
        // then carries on with the images.
        try {


            if (goodsDetailsBean.getData().isCollect()) {
                tvGoCollect.setText("已收藏");
                tvGoCollect.setCompoundDrawables(ico_collect, null, null, null);
                rlCollect.setEnabled(false);
            }

            tvBrowse.setText(goodsDetailsBean.getData().getBrowseNum() + "");
            tvCollect.setText(goodsDetailsBean.getData().getCollectNum() + "");
            tvDown.setText(goodsDetailsBean.getData().getDownNum() + "");

            // The user type is matched exactly, "FRIM" as spelled; any other value shows the
            // personal label.
            if (goodsDetailsBean.getData().getUser().getUserType().equals("PERSON")) {
                tvType.setText("个人认证");
            } else if (goodsDetailsBean.getData().getUser().getUserType().equals("FRIM")) {
                tvType.setText("企业认证");
            } else {
                tvType.setText("个人认证");
            }
        } catch (Exception e) {

        }

        // Falls back to the cover as the only image so the list always has at least one row.
        listImages = new ArrayList<>();
        if (goodsDetailsBean.getData().getGoodsImages() != null && goodsDetailsBean.getData().getGoodsImages().size() > 0) {
            listImages.addAll(goodsDetailsBean.getData().getGoodsImages());
        } else {
            goodsImagesBean = new GoodsImagesBean();
            goodsImagesBean.setImageAddress(goodsDetailsBean.getData().getCover());
            listImages.add(goodsImagesBean);
        }

        // New adapters are built on each applied reply, replacing the previous ones.
        goodsDetailsAdapter = new GoodsDetailsAdapter(listImages);
        lvDetails.setAdapter(goodsDetailsAdapter);

        goodsRecommendAdapter = new GoodsRecommendAdapter(goodsDetailsBean.getRecommends());
        svGoods.setAdapter(goodsRecommendAdapter);


        // Share fields read the text already placed in the views, so these lines must stay after
        // the title and tag steps.
        shareBean.title = tvGoodsTitle.getText().toString();
        shareBean.SUMMARY = "关注示例公众号，海量模板免费获取！" + tvContent.getText().toString();
        // The share image is built from the base images URL, the cover's image name and a fixed
        // thumbnail-and-crop query.
        shareBean.IMAGE_URL = Contact.getBaseBean().getData().getBaseImagesUrl() + Contact.getImgUrlName(goodsDetailsBean.getData().getCover()) + "?imageMogr2/thumbnail/800x/gravity/North/crop/450x450";
        // The share link carries the app name, the goods id and the category parent id as query
        // parameters.
        shareBean.url = "http://m.shop.example/goods/details?source=" + getResources().getString(R.string.app_name) + "&id=" + goodsId + "&categoryId=" + goodsDetailsBean.getData().getCategory().getParent_id();

    }

    /**
     * 重置页面为纵向
     */
    private void resetPageToPortrait() {
        // Acts only when landscape was requested; in any other orientation nothing changes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * 播放器回调
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {


        @Override
        public void onCloseVideo() {
            // Closing the video brings the play icon back and returns the page to portrait.
            videoPlayer.close();
            ivPlay.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();

        }


        @Override
        public void onSwitchPageType() {
            // Toggles the requested orientation and the player's page type together; the view
            // sizes change in onConfigurationChanged once the system reports the new orientation.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        // Nothing happens when playback ends.
        @Override
        public void onPlayFinish() {

        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground; ResumeDatas resumes it.
        videoPlayer.pausePlay(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service that initDatas started.
        stopDLNAService();
    }

    /**
     * 创建投屏服务
     */
    private void startDLNAService() {
        // The DLNAContainer is cleared before the service starts.
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    private void stopDLNAService() {
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    private boolean fullbool = false;

    @Override()
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 播放视频时切换全屏
        if (videoPlayer != null) {
            // Reads the current resource configuration rather than newConfig, and orientations
            // other than landscape or portrait change nothing.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //切换为横屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();

                // In landscape the pixel width and height are read into the player size, so the
                // player fills the whole screen.
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);

                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;

                // In fullscreen both bars are hidden, and fullbool tells the back key to leave
                // fullscreen first.
                llBottom.setVisibility(View.GONE);
                rlTop.setVisibility(View.GONE);
                fullbool = true;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //切换为竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();

                // 获得竖屏高度
                float width = DensityUtil.getWidthInPx(this);
                // Portrait returns the player to full width at 16:9, the same formula as in
                // initDatas.
                float height = width * 9 / 16;

                rlTop.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;
                fullbool = false;

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; auto-repeated presses go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK//返回键
                && event.getRepeatCount() == 0) {

            // In fullscreen the back key returns to portrait instead of leaving, otherwise it
            // finishes the activity; both paths return false.
            if (fullbool) {
                resetPageToPortrait();


            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goBuy() {

        // The action is chosen by the button text set in setVipDialog, so any label changed there
        // must be matched here exactly.
        if (vipDialog.getTvGoodsBuy().equals("购买模板")) {
            // 代表购买模板
            if (goodsDetailsBean.getData().getGold() >= 10) {
                goodsOrderBean = new GoodsOrderBean();
                goodsOrderBean.setSellerId(goodsDetailsBean.getData().getUserId());
                goodsOrderBean.setType(0);
                goodsOrderBean.setGoodsId(goodsId);
                goodsOrderBean.setTitle(goodsDetailsBean.getData().getTitle());
                goodsOrderBean.setCover(goodsDetailsBean.getData().getCover());
                // Integer division cuts the price down, so 125 tenths becomes 12.
                goodsOrderBean.setPrice(goodsDetailsBean.getData().getGold() / 10);

                intent = new Intent(this, OrderActivity.class);

                intent.putExtra("goodsOrder", goodsOrderBean);
                Jump(intent);
            } else {
                Jump(VipWarnActivity.class);
            }
        } else if (vipDialog.getTvGoodsBuy().equals("确认")) {


        } else if (vipDialog.getTvGoodsBuy().equals("应用模板")) {
            // 应用模板，直接下载
            goDown();
        }
        // The dialog is closed after every branch, including the one with no action.
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }


    private void goDown() {
        // The download goes through a web page that gets the order details and a fixed download
        // URL.
        intent = new Intent(this, WebH5PayActivity.class);
        intent.putExtra("title", "商品下载");


        goodsOrderBean = new GoodsOrderBean();
        goodsOrderBean.setSellerId(goodsDetailsBean.getData().getUserId());
        goodsOrderBean.setType(0);
        goodsOrderBean.setGoodsId(goodsId);
        goodsOrderBean.setTitle(goodsDetailsBean.getData().getTitle());
        goodsOrderBean.setCover(goodsDetailsBean.getData().getCover());
        // The price is cut by integer division the same way as in goBuy.
        goodsOrderBean.setPrice(goodsDetailsBean.getData().getGold() / 10);

        intent.putExtra("goodsOrder", goodsOrderBean);

        // Every download uses this fixed page address; the goods itself is identified by the order
        // extra.
        intent.putExtra("url", "http://api.shop.example/download/newdown.html");
        Jump(intent);
    }


    @Override
    public void goVip() {
        // 充值会员
        Jump(RechargeVipActivity.class);
        // The dialog is closed after going to the recharge page.
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

}
