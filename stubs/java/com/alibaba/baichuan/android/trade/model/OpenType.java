// Stand-in for the Alibc (Taobao trade) SDK's OpenType: how a trade page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
