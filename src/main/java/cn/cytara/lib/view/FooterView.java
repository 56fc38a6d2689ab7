/*
 * Inflates the view_footer layout into a centered LinearLayout; it keeps no references and does
 * nothing beyond showing that layout.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.cytara.lib.R;

/**
 * 加载更多的底部视图：进度圈加文字
 */
public class FooterView extends LinearLayout {

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_footer, this);
    }
}
