// Stand-in for the Alibc (Taobao trade) SDK's TradeResult: what a finished trade reports (no trade is
// made here, so none is ever created).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
