// Stand-in for the wkvideoplayer library's MediaController: the player's control bar (play/pause, full screen, close).
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends LinearLayout {

    public enum PageType {
        SHRINK, EXPAND
    }

    /**
     * These are plain text buttons only; the library's control bar also has a seek bar and a
     * play-time display, which this stub lacks.
     */
    final TextView play, expand, close;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x99000000);
        play = button("暂停");
        expand = button("全屏");
        close = button("关闭");
    }

    private TextView button(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    void setPlaying(boolean playing) {
        play.setText(playing ? "暂停" : "播放");
    }

    void setPageType(PageType type) {
        expand.setText(type == PageType.EXPAND ? "退出全屏" : "全屏");
    }
}
