// Stand-in for the Alibc (Taobao trade) SDK's AlibcTrade: opens the page URL with a VIEW intent (no
// Taobao host here, so no trade is made and only a page that cannot open is called back).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

    /** 用系统浏览器打开页面地址；showParams、taokeParams、exParams 这里用不到 */
    public static void show(Activity activity, AlibcBasePage tradePage, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> exParams, AlibcTradeCallback tradeCallback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tradePage.url)));
        } catch (ActivityNotFoundException e) {
            if (tradeCallback != null) tradeCallback.onFailure(-1, "无法打开页面");
        }
    }
}
