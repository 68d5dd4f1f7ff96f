/*
 * Gives tests a concrete BaseActivity with empty init hooks, plus show, which puts a fragment
 * straight into the window's content view.
 */
package com.obtavio.basic;

import android.support.v4.app.Fragment;

import com.obtavio.basic.base.BaseActivity;
import com.obtavio.basic.eventbus.DataRefreshEvent;

/**
 * A BaseActivity for tests: it shows the recycle layout and remembers the last event routed to it.
 */
public class HostActivity extends BaseActivity {
    public DataRefreshEvent lastEvent;

    @Override
    protected int getLayoutResId() {
        return R.layout.basic_fragment_recycle;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void dataRefresh(DataRefreshEvent dataRefreshEvent) {
        lastEvent = dataRefreshEvent;
    }

    /**
     * commitNow runs the transaction before it returns, so the fragment's view exists when the
     * caller gets the fragment back with the type it passed in.
     */
    public <F extends Fragment> F show(F fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
