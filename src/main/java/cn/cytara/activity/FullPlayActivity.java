/*
 * Plays the video whose address arrives as the "videoAdrr" extra in a full-screen window. setDatas
 * depends on initViews having found the player and on initDatas having read the address. Back
 * presses and pausing are routed through the static helpers of JZVideoPlayer.
 */
package cn.cytara.activity;

import android.view.View;
import android.view.WindowManager;

import cn.zallevan.mobile.excel.R;
import cn.cytara.lib.base.activity.BaseActivity;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.longtu.base.util.StringUtils;

/** 全屏播放设计作品的视频 */
public class FullPlayActivity extends BaseActivity {

    private JZVideoPlayerStandard videoplayer;
    //视频地址
    private String videoAdrr;

    @Override
    public void setContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_play);
    }

    @Override
    public void initViews() {
        videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
    }

    @Override
    public void initDatas() {
        videoAdrr = getIntent().getStringExtra("videoAdrr");
    }

    @Override
    public void setDatas() {
        // 播放器铺满整个窗口，进入即开始播放
        if (!StringUtils.isEmpty(videoAdrr)) {
            // An empty or missing address skips setUp and startVideo, so the screen stays blank.
            videoplayer.setUp(videoAdrr, JZVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            videoplayer.startVideo();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // When the player says it handled the back press, return early so that the activity is not
        // finished.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player on pause, so no video keeps playing after this screen leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
