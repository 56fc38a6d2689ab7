// Stand-in for the Alibc (Taobao trade) SDK's AlibcBasePage: a trade page; here only its address.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public final String url;

    protected AlibcBasePage(String url) {
        this.url = url;
    }
}
