/*
 * Subclass of the jzvd standard player that adds only the constructors for creation in code and
 * XML inflation.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 课程播放器，基于饺子播放器的标准界面
 */
public class CytaraVideoPlayerView extends JZVideoPlayerStandard {

    public CytaraVideoPlayerView(Context context) {
        super(context);
    }

    public CytaraVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
