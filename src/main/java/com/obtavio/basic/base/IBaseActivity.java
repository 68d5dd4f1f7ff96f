/*
 * BaseActivity calls these: initView, then initData, then dataRefresh for matching events.
 */
package com.obtavio.basic.base;

import com.obtavio.basic.eventbus.DataRefreshEvent;

public interface IBaseActivity {
    void initView();

    void initData();

    void dataRefresh(DataRefreshEvent dataRefreshEvent);
}
