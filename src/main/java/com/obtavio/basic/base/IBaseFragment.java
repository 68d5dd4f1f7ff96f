/*
 * BaseFragment calls initView with its root view, initData later, and dataRefresh for matching
 * events.
 */
package com.obtavio.basic.base;

import android.view.View;

import com.obtavio.basic.eventbus.DataRefreshEvent;

public interface IBaseFragment {
    void initView(View view);

    void initData();
    
    void dataRefresh(DataRefreshEvent event);

}
