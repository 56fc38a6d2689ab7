/*
 * Trade-page callback that only writes the success or the failure code and message to the error
 * log under the tag "Alibc=>", and passes no result on to callers.
 */
package cn.cytara.lib.listener;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;

/**
 * 淘宝交易页回调：只记录结果
 */
public class CytaraAlibcTradeCallback implements AlibcTradeCallback {

    @Override
    public void onTradeSuccess(TradeResult tradeResult) {
        Log.e("Alibc=>", "success");
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e("Alibc=>", "failure " + code + " " + msg);
    }
}
