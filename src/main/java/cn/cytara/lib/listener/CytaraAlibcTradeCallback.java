package cn.cytara.lib.listener;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;

/**
 * 淘宝交易页回调：只记录结果
 */
public class CytaraAlibcTradeCallback implements AlibcTradeCallback {

    @Override
    public void onTradeSuccess(String url) {
        Log.e("Alibc=>", "success " + url);
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e("Alibc=>", "failure " + code + " " + msg);
    }
}
