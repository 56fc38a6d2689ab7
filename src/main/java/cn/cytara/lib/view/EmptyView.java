/*
 * Inflates the view_empty layout into a vertical, centered LinearLayout and keeps its tvEmpty text
 * view, so callers can change the message with setEmptyContent.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cytara.lib.R;

/**
 * 列表无数据时的提示：图片加文字
 */
public class EmptyView extends LinearLayout {

    private TextView tvEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        // Both constructors end here, so tvEmpty is set before setEmptyContent can be called.
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
    }

    public void setEmptyContent(String content) {
        tvEmpty.setText(content);
    }
}
