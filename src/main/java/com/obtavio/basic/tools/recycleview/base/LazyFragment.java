/*
 * Reports a fragment's first appearance and each later visibility change, driven by
 * setUserVisibleHint and onViewCreated. initVariable resets all the flags in onCreate and in
 * onDestroyView. onViewCreated stores the root view and fires the callbacks at once if the
 * fragment is already marked visible, and later hints fire them only once a root view is stored.
 * Subclasses override onFragmentFirstVisible and onFragmentVisibleChange, which are run through
 * AppHandler.runOnUiThread.
 */
package com.obtavio.basic.tools.recycleview.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtavio.basic.utils.AppHandler;

/**
 * 懒加载Fragment
 */
public class LazyFragment extends Fragment {
    /**
     * This stays true until the first-visible callback has been dispatched, and it is set again by
     * initVariable.
     */
    private boolean isFirstVisible;
    private boolean isFragmentVisible;
    private View rootView;

    /**
     * 是否复用根视图
     */
    private boolean isReuseView;

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initVariable();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.initVariable();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here, and onViewCreated checks
        // getUserVisibleHint itself to catch up.
        if (this.rootView == null) {
            return;
        }
        if (this.isFirstVisible && isVisibleToUser) {
            this.setFirstVisible();
            this.isFirstVisible = false;
        }
        if (isVisibleToUser) {
            this.setVisibleChange(true);
            this.isFragmentVisible = true;
        } else if (this.isFragmentVisible) {
            this.isFragmentVisible = false;
            this.setVisibleChange(false);
        }
    }

    public void onViewCreated(View rootView, Bundle bundle) {
        // Only the first view after a reset is stored, because rootView is cleared only by
        // initVariable.
        if (this.rootView == null) {
            this.rootView = rootView;
            if (this.getUserVisibleHint()) {
                if (this.isFirstVisible) {
                    this.setFirstVisible();
                    this.isFirstVisible = false;
                }

                this.setVisibleChange(true);
                this.isFragmentVisible = true;
            }
        }

        // With reuse on, which is the default, the stored root view is passed to super instead of
        // the new one.
        super.onViewCreated(this.isReuseView ? this.rootView : rootView, bundle);
    }

    private void initVariable() {
        this.isFirstVisible = true;
        this.isFragmentVisible = false;
        this.rootView = null;
        // Reuse switches back to true on every reset, so a subclass that wants reuseView(false)
        // must call it again after onCreate or onDestroyView.
        this.isReuseView = true;
    }

    protected void reuseView(boolean isReuseView) {
        this.isReuseView = isReuseView;
    }

    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected boolean isFragmentVisible() {
        return this.isFragmentVisible;
    }

    private void setVisibleChange(final boolean isVisible) {
        AppHandler.runOnUiThread(new Runnable() {
            public void run() {
                LazyFragment.this.onFragmentVisibleChange(isVisible);
            }
        });
    }

    private void setFirstVisible() {
        AppHandler.runOnUiThread(new Runnable() {
            public void run() {
                LazyFragment.this.onFragmentFirstVisible();
            }
        });
    }
}
