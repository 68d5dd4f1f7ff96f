/*
 * Hosts one fragment chosen by a page key. The launching intent carries the key, a parameter
 * string, a back count and a dialog flag, and the fragment is built through PageManager. The
 * dialog theme is applied before the layout is set, and initView builds the fragment. stateCheck,
 * which relies on that fragment, either commits it or, after a restore, adopts the copy the
 * fragment manager recreated. Back keys and activity results are then forwarded to whichever
 * fragment is current.
 */
package com.obtavio.configure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.base.BaseActivity;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.statusbar.StatusBarUtils;

public class PageContainer extends BaseActivity {

    /**
     * Intent extra keys; PageManager.PageBuild.go writes these same keys, plus a literal
     * "isdialog" flag.
     */
    public static final String TARGET = "TargetPage", PARAM = "baseparam", BACKNUM = "backnum";

    private Fragment mFragment;// 将要跳转的Fargment
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private Bundle bundle;

    @Override
    public int getLayoutResId() {
        return R.layout.configure_activity_container;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        Intent intent = getIntent();
        boolean isdialog = intent.getBooleanExtra("isdialog", false);
        if (isdialog) {
            // The theme has to be applied before the content view is inflated, which is why this
            // hook handles it rather than initView.
            setTheme(R.style.configure_DialogActivity);
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();

        // 如果是弹寸就执行一下内容
        boolean isdialog = intent.getBooleanExtra("isdialog", false);
        if (isdialog) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.main_container);
            layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // The dialog window fills the screen and the transparent container shows what lies
            // behind it.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mFragmentManager = getSupportFragmentManager();

        bundle = new Bundle();
        // The back count defaults to 0 when the extra is absent, and it is handed to AppManager
        // before the new fragment is built.
        AppManager.getInstance().finishNumExceptLast(intent.getIntExtra(BACKNUM, 0));

        // This is null when the key is not registered or the class has no working getInstance;
        // stateCheck then finishes the activity.
        mFragment = PageManager.getInstance(this).getFragmentMenu(intent.getStringExtra(TARGET), intent.getStringExtra(PARAM));
    }

    @Override
    public void initData() {
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.with(this).setNavigationBarColor(getResources().getColor(R.color.basic_black)).setBlackTextMode(true).init();
    }

    @Override
    protected void onDestroy() {
        if (mTransaction != null) {
            mTransaction.remove(mFragment);
        }
        super.onDestroy();
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
    }

    @Override
    protected void stateCheck(Bundle savedInstanceState) {
        super.stateCheck(savedInstanceState);
        // A page key that is not registered, or whose fragment cannot be built, closes the screen.
        if (mFragment == null) {
            finish();
            return;
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        if (savedInstanceState == null) {
            // The fixed tag "Fragment" is what the restore branch searches for.
            // commitAllowingStateLoss avoids the exception a plain commit throws once state has
            // been saved.
            mTransaction.replace(R.id.main_container, mFragment, "Fragment");
            mTransaction.commitAllowingStateLoss();
        } else {// 非首次启动
            // After a restore the fragment manager has already re-added the earlier fragment under
            // this tag, so that one is shown instead of adding the freshly built one a second
            // time.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment");
            // Keys and results go to the restored fragment, not to the one built in initView.
            mFragment = fragment;
            mTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    // 后退操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment instanceof BaseFragment) {
            // The fragment gets the key first; the activity's default handling, such as closing on
            // back, runs only when the fragment returns false.
            return ((BaseFragment) mFragment).onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
