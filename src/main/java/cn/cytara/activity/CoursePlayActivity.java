/*
 * Plays a course's videos and shows its details, catalog and reviews in three tabs. It also lets
 * the user favourite the course, open a chat with the lecturer, or go to the review screen.
 * `initDatas` requests the catalog for the intent's course id, and `onSuccess` tags each reply by
 * body type for the handler. A catalog reply runs `setCourse`, which starts the first lesson and
 * builds the tabs; a favourite reply switches the button to its collected state. Picking a lesson
 * calls `onPay`, which checks the lesson's member or purchase rule and either plays it,
 * remembering it in `curpos`, or opens the member or purchase dialog. `ResumeDatas` replays
 * `curpos` under the same rule.
 */
package cn.cytara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallevan.mobile.excel.R;
import cn.jzvd.JZVideoPlayer;
import cn.cytara.adapter.CoursePagerAdapter;
import cn.cytara.fragment.CourseCatalogFragment;
import cn.cytara.fragment.CourseCommentFragment;
import cn.cytara.fragment.CourseDetailsFragment;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.cytara.lib.bean.CatalogsBean;
import cn.cytara.lib.bean.CommonBean;
import cn.cytara.lib.bean.CourseCatalogsBean;
import cn.cytara.lib.bean.GoodsOrderBean;
import cn.cytara.lib.dialog.CourseDialog;
import cn.cytara.lib.dialog.VipDialog;
import cn.cytara.lib.listener.FrescoBitmapCallback;
import cn.cytara.lib.listener.PayLiatener;
import cn.cytara.lib.utils.Contact;
import cn.cytara.lib.utils.FrescoLoadUtils;
import cn.cytara.lib.view.CytaraVideoPlayerView;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程播放
 */
public class CoursePlayActivity extends BaseActivity implements PayLiatener, VipDialog.VipListener, CourseDialog.CoursePayListener {
    private CourseDialog courseDialog;
    /**
     * Static, so it outlives this instance; `onDestroy` clears it, and `onClick` and `ResumeDatas`
     * null-check it because it stays unset until the catalog reply arrives.
     */
    public static CourseCatalogsBean courseCatalogsBean;
    private CytaraVideoPlayerView videoplayer;
    private ViewGroup.LayoutParams layoutParams;
    private TabLayout indicator;
    private ViewPager vpPager;
    private List<String> listTabs;
    private List<Fragment> listFragments;
    private CourseDetailsFragment courseDetailsFragment;
    private CourseCatalogFragment courseCatalogFragment;
    private CourseCommentFragment courseCommentFragment;
    private CoursePagerAdapter coursePagerAdapter;
    public static int courseId;
    private RelativeLayout rlCustom;
    private RelativeLayout rlCollect;
    private TextView tvCollect;
    private TextView tvComment;
    private VipDialog vipDialog;
    private Drawable ico_collect;
    private CommonBean commonBean;
    private Message msg;
    /**
     * Index of the lesson last allowed to play; it starts at 0, matching the first lesson that
     * `setCourse` plays.
     */
    private int curpos;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    courseCatalogsBean = (CourseCatalogsBean) msg.obj;
                    if (courseCatalogsBean != null && courseCatalogsBean.getCode() == 1) {
                        setCourse();
                    }
                    break;
                case 2:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(CoursePlayActivity.this, commonBean.getMsg());
                        if (commonBean.getCode() == 1) {
                            rlCollect.setEnabled(false);
                            tvCollect.setText("已收藏");
                            tvCollect.setCompoundDrawables(ico_collect, null, null, null);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs on every successful catalog reply, including those from `Refresh`, so the tab fragments
     * and adapter are rebuilt each time.
     */
    private void setCourse() {
        if (courseCatalogsBean.getData() != null) {
            // Auto-play needs at least one catalog entry whose first lesson has a video address;
            // otherwise the player is left unset but the tabs are still built.
            if (courseCatalogsBean.getData().getCourseCatalogs() != null && courseCatalogsBean.getData().getCourseCatalogs().size() > 0
                    && !StringUtils.isEmpty(courseCatalogsBean.getData().getCourseCatalogs().get(0).getVideoAdrr())) {
                videoplayer.setUp(courseCatalogsBean.getData().getCourseCatalogs().get(0).getVideoAdrr(), JZVideoPlayer.SCREEN_LAYOUT_NORMAL, courseCatalogsBean.getData().getCourseCatalogs().get(0).getTitle());
                FrescoLoadUtils.getInstance().loadImageBitmap(courseCatalogsBean.getData().getCover(), new FrescoBitmapCallback<Bitmap>() {

                    @Override
                    public void onFailure(Uri url, Throwable cause) {

                    }

                    @Override
                    public void onSuccess(Uri url, Bitmap bitmap) {
                        if (bitmap != null) {
                            // The cover fills the player's thumbnail only after it finishes
                            // loading, so it can appear after playback has begun.
                            videoplayer.thumbImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onCancel(Uri url) {

                    }
                });
                videoplayer.startVideo();
            }
            // A course already collected shows the disabled, filled state up front, the same state
            // the handler sets after a successful favourite request.
            if (courseCatalogsBean.getData().isCollect()) {
                rlCollect.setEnabled(false);
                tvCollect.setText("已收藏");
                tvCollect.setCompoundDrawables(ico_collect, null, null, null);
            }
        }
        listTabs = new ArrayList<>();
        listTabs.add("详情");
        listTabs.add("目录");
        listTabs.add("评价");
        listFragments = new ArrayList<>();
        courseDetailsFragment = new CourseDetailsFragment();
        courseCatalogFragment = new CourseCatalogFragment();
        // The catalog tab calls back into `onPay` when a lesson is chosen.
        courseCatalogFragment.setPayLiatener(this);
        courseCommentFragment = new CourseCommentFragment();
        listFragments.add(courseDetailsFragment);
        listFragments.add(courseCatalogFragment);
        listFragments.add(courseCommentFragment);
        coursePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), listFragments, listTabs);
        vpPager.setAdapter(coursePagerAdapter);
        indicator.setupWithViewPager(vpPager);
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity must stay open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player here stops playback in the background; `ResumeDatas` sets the
        // player up again.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvComment:
                if (Contact.getUserLoginBean(this) == null) {
                    ToastUtils.show(CoursePlayActivity.this, "请先登录");
                    Jump(LoginActivity.class);
                    return;
                }
                intent = new Intent(this, CourseCommentActivity.class);
                intent.putExtra("courseId", courseId);
                Jump(intent);
                break;
            case R.id.rlCustom:
                try {
                    if (Contact.isQQClientAvailable(this)) {
                        String qq = "123456789";
                        // The lecturer's online id replaces the default only when the catalog has
                        // loaded and the id is non-empty.
                        if (courseCatalogsBean != null && !StringUtils.isEmpty(courseCatalogsBean.getData().getLecturer().getOnlineQQ())) {
                            qq = courseCatalogsBean.getData().getLecturer().getOnlineQQ();
                        }
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        ToastUtils.show(CoursePlayActivity.this, "未安装QQ");
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.rlCollect:
                if (Contact.getUserLoginBean(this) == null) {
                    ToastUtils.show(CoursePlayActivity.this, "请先登录");
                    Jump(LoginActivity.class);
                    return;
                }
                // The reply is a `CommonBean`, so `onSuccess` tags it what 2 and the handler
                // updates the favourite button.
                Call<CommonBean> call = apiAskService.courseCollect(Contact.getBaseBean().getData().getAppKey(), courseId);
                sendParams(call, 1);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course_play);
    }

    @Override
    public void initViews() {
        videoplayer = findViewById(R.id.videoplayer);
        indicator = findViewById(R.id.indicator);
        vpPager = findViewById(R.id.vpPager);
        rlCustom = findViewById(R.id.rlCustom);
        rlCollect = findViewById(R.id.rlCollect);
        tvCollect = findViewById(R.id.tvCollect);
        tvComment = findViewById(R.id.tvComment);
    }

    @Override
    public void initDatas() {
        courseId = getIntent().getIntExtra("courseId", 0);
        // The second `sendParams` argument is passed through to `onSuccess` as `loading`; dispatch
        // there depends only on the body type.
        Call<CourseCatalogsBean> call = apiAskService.courseCatalogs(Contact.getBaseBean().getData().getAppKey(), courseId);
        sendParams(call, 2);
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        indicator.setTabTextColors(ContextCompat.getColor(this, cn.cytara.lib.R.color.txt_9D), ContextCompat.getColor(this, R.color.theme));
        indicator.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme));
        vipDialog = new VipDialog(this);
        vipDialog.setVipListener(this);
        vipDialog.setTvTitle("会员提示");
        vipDialog.setTvContent("您非会员用户，此教程会员观看");
        vipDialog.setTvGoodsBuy("取消");
        courseDialog = new CourseDialog(this);
        courseDialog.setCoursePayListener(this);
        ico_collect = getResources().getDrawable(R.mipmap.ico_collect_small_p);
        // `setCompoundDrawables` draws using the drawable's bounds, so they are set once here to
        // the icon's minimum size before the handler or `setCourse` uses it.
        ico_collect.setBounds(0, 0, ico_collect.getMinimumWidth(), ico_collect.getMinimumHeight());
    }

    @Override
    public void setDatas() {
        layoutParams = videoplayer.getLayoutParams();
        layoutParams.width = CytaraApplication.width;
        // The player's height is 91/160 of the screen width in integer arithmetic, so a width of
        // 1080 gives 1080 × 91 / 160 = 614.
        layoutParams.height = layoutParams.width * 91 / 160;
        videoplayer.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {
        rlCustom.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        tvComment.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {
        // Uses the same member or purchase rule as `onPay`, but a blocked lesson just returns
        // without showing a dialog.
        if (courseCatalogsBean != null && courseCatalogsBean.getData().getCourseCatalogs() != null && courseCatalogsBean.getData().getCourseCatalogs().size() > 0) {
            if (courseCatalogsBean.getData().getCourseCatalogs().get(curpos).getVip() == 1) {
                if (courseCatalogsBean.getData().getVip() == 1) {
                    // A user who has logged out since counts as a non-member.
                    if (Contact.getUserLoginBean(this) == null || Contact.getUserLoginBean(this).getData().getVipStatus() == 0) {
                        return;
                    }
                } else if (!courseCatalogsBean.getData().isPay()) {
                    return;
                }
            }
            videoplayer.setUp(courseCatalogsBean.getData().getCourseCatalogs().get(curpos).getVideoAdrr(), JZVideoPlayer.SCREEN_LAYOUT_NORMAL, courseCatalogsBean.getData().getCourseCatalogs().get(curpos).getTitle());
            videoplayer.startVideo();
        }
    }

    @Override
    public void Refresh() {
        // Re-fetches the catalog, so a purchase or membership change made elsewhere shows up
        // through `setCourse`.
        Call<CourseCatalogsBean> call = apiAskService.courseCatalogs(Contact.getBaseBean().getData().getAppKey(), courseId);
        sendParams(call, 2);
    }

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // A body of neither type leaves what at 0, which the handler ignores.
        if (response.body() instanceof CourseCatalogsBean) {
            msg.what = 1;
        } else if (response.body() instanceof CommonBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onPay(int pos) {
        //是否免费观看
        if (courseCatalogsBean.getData().getCourseCatalogs().get(pos).getVip() == 1) {
            if (courseCatalogsBean.getData().getVip() == 1) {
                if (Contact.getUserLoginBean(this).getData().getVipStatus() == 0) {
                    vipDialog.show();
                    return;
                }
            } else if (!courseCatalogsBean.getData().isPay()) {
                courseDialog.show();
                return;
            }
        }
        // `curpos` changes only after the check passes, so `ResumeDatas` never restarts a lesson
        // the user was refused.
        curpos = pos;
        videoplayer.setUp(courseCatalogsBean.getData().getCourseCatalogs().get(pos).getVideoAdrr(), JZVideoPlayer.SCREEN_LAYOUT_NORMAL, courseCatalogsBean.getData().getCourseCatalogs().get(curpos).getTitle());
        videoplayer.startVideo();
    }

    @Override
    public void goBuy() {
        // `goBuy` is the button labelled "取消" in `initDatas`, so it only closes the dialog.
        vipDialog.dismiss();
    }

    @Override
    public void goVip() {
        Jump(RechargeVipActivity.class);
        vipDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        courseCatalogsBean = null;
    }

    @Override
    public void goCoursePay() {
        GoodsOrderBean goodsOrderBean = new GoodsOrderBean();
        goodsOrderBean.setLocterId(courseCatalogsBean.getData().getLecturer().getId());
        goodsOrderBean.setCourseId(courseId);
        goodsOrderBean.setTitle(courseCatalogsBean.getData().getTitle());
        goodsOrderBean.setCover(courseCatalogsBean.getData().getCover());
        // Price is the course's gold value divided by 10, so 150 gold gives 15.0.
        goodsOrderBean.setPrice((float) (courseCatalogsBean.getData().getGold() / 10.0));
        intent = new Intent(CoursePlayActivity.this, OrderActivity.class);
        intent.putExtra("goodsOrder", goodsOrderBean);
        Jump(intent);
    }
}
