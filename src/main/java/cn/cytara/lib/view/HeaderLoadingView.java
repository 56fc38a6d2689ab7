/*
 * Inflates view_header_loading into a centered LinearLayout and holds no state; whatever progress
 * or text is shown comes from that layout.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.cytara.lib.R;

/**
 * 下拉刷新的头部视图：进度圈加文字
 */
public class HeaderLoadingView extends LinearLayout {

    public HeaderLoadingView(Context context) {
        this(context, null);
    }

    public HeaderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_header_loading, this);
    }
}
