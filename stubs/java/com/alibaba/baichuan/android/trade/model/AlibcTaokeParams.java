// Stand-in for the Alibc (Taobao trade) SDK's AlibcTaokeParams: the affiliate parameters of a trade
// (the app passes none).
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
