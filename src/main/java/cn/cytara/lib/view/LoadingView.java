/*
 * Covers an area with two alternative panels: llLoading while loading and llNoWifi after a
 * failure. Every call that makes the view VISIBLE through setVisibility resets it to the loading
 * panel. setLoadingVisible switches to the failure panel. A click on the failure panel goes back
 * to loading and calls WifiListener.Refresh so the caller can retry.
 */
package cn.cytara.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.cytara.lib.R;
import cn.cytara.lib.listener.WifiListener;

/** 整块区域的加载页：加载中转圈；加载失败时显示“网络不给力，点击重试”，点击后重新加载 */
public class LoadingView extends FrameLayout implements View.OnClickListener {
    private View llLoading;
    private View llNoWifi;
    private WifiListener wifiListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        llLoading = findViewById(R.id.llLoading);
        llNoWifi = findViewById(R.id.llNoWifi);
        setOnClickListener(this);
    }

    public void setWifiListener(WifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    /** 加载失败：显示重试状态 */
    public void setLoadingVisible() {
        // Calling super.setVisibility skips the override below, which would otherwise switch back
        // to the loading panel.
        super.setVisibility(VISIBLE);
        llLoading.setVisibility(GONE);
        llNoWifi.setVisibility(VISIBLE);
    }

    /** 每次重新显示时回到加载中状态 */
    @Override
    public void setVisibility(int visibility) {
        // Hiding the view leaves both panels as they are; only showing it resets them to the
        // loading state.
        if (visibility == VISIBLE && llLoading != null) {
            llLoading.setVisibility(VISIBLE);
            llNoWifi.setVisibility(GONE);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // 只有重试状态响应点击；加载中时只拦住下面的内容
        if (llNoWifi.getVisibility() == VISIBLE) {
            llNoWifi.setVisibility(GONE);
            llLoading.setVisibility(VISIBLE);
            if (wifiListener != null) {
                wifiListener.Refresh();
            }
        }
    }
}
