/*
 * Runs fragment transactions for one activity's container and mirrors the fragments it pushes onto
 * the back stack in its own list, which getTopFragment, getFragCount and addFrag's animation
 * choice read. Add and replace append to that list only when joining the back stack; both goBack
 * overloads pop the system stack and trim the list to match. setContainerId must be called first,
 * since the id starts at -1.
 */
package com.obtavio.basic;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtavio.basic.anim.BaseAnimator;
import com.obtavio.basic.anim.HFragmentAnimator;
import com.obtavio.basic.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * desc :fragment管理类
 */
public class FragManager {

    private FragmentActivity mActivity;
    private FragmentManager fManager;
    // 当前fragment的回退栈
    private List<BaseFragment> fragments;
    private BaseAnimator mAnimator;
    // 内容 view id
    private int containerId = -1;

    public FragManager(FragmentActivity activity) {
        mActivity = activity;
        fManager = mActivity.getSupportFragmentManager();

        fragments = new ArrayList<>();
    }

    /**
     * replace the container's Fragment, optionally adding it to the back stack
     */
    public void replaceFrag(BaseFragment fragment, String tag, boolean toBackStack) {
        FragmentTransaction ft = fManager.beginTransaction();

        // Unlike addFrag, the tracked top fragment is neither hidden nor animated here.
        ft.replace(containerId, fragment, tag);
        // 加入回退栈
        if (toBackStack) {
            ft.addToBackStack(tag);
            fragments.add(fragment);
        }
        ft.commit();
    }

    /**
     * add Fragment on top of the current one (which is hidden), optionally adding it to the back stack
     */
    public void addFrag(BaseFragment fragment, String tag, boolean toBackStack) {
        FragmentTransaction ft = fManager.beginTransaction();

        // With an empty tracked list there is nothing to hide, so the first fragment is added
        // without custom animations.
        if (getFragCount() > 0) {
            ft.setCustomAnimations(getAnimTheme().getEnter(), getAnimTheme().getExit(),
                    getAnimTheme().getPop_enter(), getAnimTheme().getPop_exit());
            // Hiding instead of removing keeps the previous fragment's state, so popping the back
            // stack shows it again.
            ft.hide(getTopFragment());
        }

        ft.add(containerId, fragment, tag);
        // 加入回退栈
        if (toBackStack) {
            ft.addToBackStack(tag);
            fragments.add(fragment);
        }
        // This commit, unlike the others, is allowed after the activity has saved its state.
        ft.commitAllowingStateLoss();
    }

    public BaseFragment getFragment(String tag) {
        BaseFragment fragment = (BaseFragment) fManager.findFragmentByTag(tag);
        return fragment;
    }

    public void removeFrag(BaseFragment fragment) {
        if (fragment == null) return;

        FragmentTransaction ft = fManager.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public void hideFrag(BaseFragment fragment) {
        if (fragment == null) return;

        FragmentTransaction ft = fManager.beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    public void showFrag(BaseFragment fragment) {
        if (fragment == null) return;

        FragmentTransaction ft = fManager.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    public void goBack() {
        // The list is trimmed at once while the pop runs later; removal throws on an empty list,
        // so call this only when hasFragment is true.
        fManager.popBackStack();
        fragments.remove(getFragCount() - 1);
    }

    public void goBack(String tag, int flag) {
        fManager.popBackStack(tag, flag);
        // The tracked list drops the fragments above the tag, and the tag's own with the inclusive flag.
        for (int i = getFragCount() - 1; i >= 0; i--) {
            if (tag.equals(fragments.get(i).getTag())) {
                // For tracked tags A, B, C and tag "B", the inclusive flag clears from index 1 and
                // leaves A; flag 0 clears from index 2 and leaves A, B. An untracked tag leaves
                // the list unchanged.
                fragments.subList((flag & FragmentManager.POP_BACK_STACK_INCLUSIVE) != 0 ? i : i + 1, getFragCount()).clear();
                break;
            }
        }
    }

    public List<BaseFragment> getFragList() {
        return fragments;
    }

    public int getFragCount() {
        return fragments.size();
    }

    public BaseFragment getTopFragment() {
        // Throws when nothing is tracked; addFrag checks the count before calling it.
        return fragments.get(getFragCount() - 1);
    }

    public boolean hasFragment() {
        return fragments.size() > 0 ? true : false;
    }

    public FragmentManager getFragManager() {
        return fManager;
    }

    /**
     * @return container id　资源
     */
    public int getContainerId() {
        return containerId;
    }

    private BaseAnimator getAnimTheme() {
        // Created lazily, so a theme set through setAnimTheme before the first add takes its
        // place.
        if (mAnimator == null) {
            mAnimator = new HFragmentAnimator();
        }
        return mAnimator;
    }

    /**
     * 自定义动画
     */
    public void setAnimTheme(BaseAnimator animTheme) {
        this.mAnimator = animTheme;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
