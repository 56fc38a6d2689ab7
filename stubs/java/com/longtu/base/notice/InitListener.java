// Stand-in for the longtu base library's InitListener: the steps a screen runs to set itself up.
package com.longtu.base.notice;

public interface InitListener {
    void setContentView();

    void initViews();

    void initDatas();

    void setDatas();

    void setListener();

    void ResumeDatas();
}
