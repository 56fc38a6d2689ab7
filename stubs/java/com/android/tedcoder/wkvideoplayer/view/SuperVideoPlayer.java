// Stand-in for the wkvideoplayer library's SuperVideoPlayer: a platform VideoView with a control bar that plays a list of videos.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

/**
 * Unlike the library's player, this stub has no seek bar and no DLNA cast control. Touches, taps
 * on the three text buttons and the end of a video are the only inputs it reacts to.
 */
public class SuperVideoPlayer extends FrameLayout implements View.OnClickListener {

    /** 关闭、切换全屏、播放结束的回调 */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int HIDE_DELAY = 3000;
    private final VideoView videoView;
    private final MediaController controller;
    private VideoPlayCallbackImpl callback;
    private ArrayList<Video> videos;
    private int index = -1;
    private boolean autoHide = true;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new MediaController(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controller.play.setOnClickListener(this);
        controller.expand.setOnClickListener(this);
        controller.close.setOnClickListener(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 有下一个就接着播，否则通知播放结束
                if (videos != null && index + 1 < videos.size()) {
                    play(index + 1, 0, 0);
                } else {
                    controller.setPlaying(false);
                    showController();
                    if (callback != null) callback.onPlayFinish();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        this.autoHide = autoHide;
        showController();
    }

    /** 载入视频列表，从第 selectVideo 个视频的第 selectFormat 个地址、seekTime 毫秒处开始播放 */
    public void loadMultipleVideo(ArrayList<Video> videoList, int selectVideo, int selectFormat, int seekTime) {
        videos = videoList;
        play(selectVideo, selectFormat, seekTime);
    }

    private void play(int videoIndex, int format, int seekTime) {
        index = videoIndex;
        videoView.setVideoURI(Uri.parse(videos.get(videoIndex).getVideoUrl().get(format).getFormatUrl()));
        if (seekTime > 0) videoView.seekTo(seekTime);
        videoView.start();
        controller.setPlaying(true);
        showController();
    }

    /** 继续播放（没有载入视频时不做事） */
    public void goOnPlay() {
        if (index >= 0) {
            videoView.start();
            controller.setPlaying(true);
            showController();
        }
    }

    public void pausePlay(boolean isShowController) {
        videoView.pause();
        controller.setPlaying(false);
        if (isShowController) showController();
    }

    public void close() {
        videoView.stopPlayback();
        index = -1;
        controller.setPlaying(false);
        removeCallbacks(hideRunnable);
    }

    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    private void showController() {
        controller.setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        if (autoHide && videoView.isPlaying()) postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) showController();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == controller.play) {
            if (videoView.isPlaying()) pausePlay(true);
            else goOnPlay();
        } else if (v == controller.expand) {
            if (callback != null) callback.onSwitchPageType();
        } else if (v == controller.close) {
            if (callback != null) callback.onCloseVideo();
        }
    }
}
