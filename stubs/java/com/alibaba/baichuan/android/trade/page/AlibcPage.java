// Stand-in for the Alibc (Taobao trade) SDK's AlibcPage: a trade page given by its URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    public AlibcPage(String url) {
        super(url);
    }
}
