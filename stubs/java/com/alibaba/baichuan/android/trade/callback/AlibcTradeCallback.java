// Stand-in for the Alibc (Taobao trade) SDK's AlibcTradeCallback: result of showing a trade page.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeCallback {
    void onTradeSuccess(String url);

    void onFailure(int code, String msg);
}
