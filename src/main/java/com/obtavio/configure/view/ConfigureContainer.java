/*
 * An activity that hosts one configurable page fragment and can reload it. initView copies the
 * parameter and both path extras into a bundle and creates a NormalConFigureFragment from it.
 * stateCheck then places that fragment in the main container under the tag
 * "BaseConFigureFragment", or shows the restored one after recreation. The floating refresh button
 * and a "refresh" DataRefreshEvent both re-read the menu file into preferences and swap in a fresh
 * fragment built from the same bundle. While the activity lives, an orientation sensor listener
 * writes the rounded heading to BaseConfig.baseFangxiang.
 */
package com.obtavio.configure.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.base.BaseActivity;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.statusbar.StatusBarUtils;
import com.obtavio.basic.widget.DragFloatActionButton;
import com.obtavio.configure.R;

public class ConfigureContainer extends BaseActivity implements SensorEventListener {
    private static final String TAG = "PageContainer";
    private DragFloatActionButton mRefresh;
    private FrameLayout mMainContainer;
    private SensorManager sensorManager;
    private Sensor sensor;
    private static final int KeyboardHeightLimit = 200;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private BaseConFigureFragment mBaseConFigureFragment;
    private int mKeyboardHeight = 0;
    private Bundle bundle;

    @Override
    public int getLayoutResId() {
        return R.layout.configure_activity_configurecontainer;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // The ISDIALOG extra, false by default, picks the dialog theme before the content layout
        // is set.
        if (getIntent().getBooleanExtra(BaseConFigureFragment.ISDIALOG, false)) {
            setTheme(R.style.configure_DialogActivity);
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mMainContainer = findViewById(R.id.main_container);
        // In dialog mode the container is transparent and the window is stretched to fill the
        // screen.
        if (intent.getBooleanExtra(BaseConFigureFragment.ISDIALOG, false)) {
            mMainContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (intent.getBooleanExtra(BaseConFigureFragment.ISDIALOG, false)) {
            setTheme(R.style.configure_DialogActivity);
            mMainContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        mRefresh = findViewById(R.id.iv_refresh);
        mFragmentManager = getSupportFragmentManager();
        bundle = new Bundle();
        // Only PARAM and the two path extras reach the fragment.
        bundle.putString(BaseConFigureFragment.PARAM, intent.getStringExtra(BaseConFigureFragment.PARAM));
        bundle.putString(BaseConFigureFragment.XMLPATH, intent.getStringExtra(BaseConFigureFragment.XMLPATH));
        bundle.putString(BaseConFigureFragment.JSPATH, intent.getStringExtra(BaseConFigureFragment.JSPATH));
        // BACKNUM defaults to 0 when the extra is absent.
        AppManager.getInstance().finishNumExceptLast(intent.getIntExtra(BaseConFigureFragment.BACKNUM, 0));
        // The fragment is only created here; it reaches the container through the transactions in
        // stateCheck or showFragment.
        mBaseConFigureFragment = NormalConFigureFragment.getInstance(bundle);
    }


    @Override
    public void initData() {
        mRefresh.bringToFront();
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        initSensor();
    }

    private void initSensor() {
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The sensor delivers at its fastest rate, and the listener is unregistered in onDestroy.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Math.round gives a long, so dividing by 100 after the float cast keeps two decimals: a
        // heading of 123.456 becomes 12345.6, rounds to 12346 and ends as 123.46.
        BaseConfig.baseFangxiang = (float) Math.round(event.values[0] * 100) / 100;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * removeAll stages a removal on a new transaction. showFragment then starts another
     * transaction that replaces the container's content with a new instance built from the
     * unchanged bundle, so the new page gets the same paths and parameter.
     */
    private void refresh() {
        removeAll();
        // The menu file is read again and stored in preferences before the new fragment is shown.
        String menu = FileUtils.readFileContent(this, BaseConfig.BASE_MENU_PATH);
        PrefUtils.getInstance(this).setConfigureMenu(menu);
        showFragment();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.with(this).setNavigationBarColor(getResources().getColor(R.color.basic_black)).setBlackTextMode(true).init();
    }

    @Override
    protected void onDestroy() {
        // mTransaction stays null until removeAll, showFragment or stateCheck has run.
        if (mTransaction != null) {
            mTransaction.remove(mBaseConFigureFragment);
        }
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    public void removeAll() {
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.remove(mBaseConFigureFragment);
    }

    public void showFragment() {
        mBaseConFigureFragment = NormalConFigureFragment.getInstance(bundle);
        mTransaction = mFragmentManager.beginTransaction();
        try {
            // commitAllowingStateLoss lets the swap go ahead even after the activity state has
            // been saved; an IllegalStateException is only logged.
            mTransaction.replace(R.id.main_container, mBaseConFigureFragment, "BaseConFigureFragment").commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stateCheck(Bundle savedInstanceState) {

        super.stateCheck(savedInstanceState);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        // A null state means a first start, so the new fragment is put in. After recreation the
        // fragment manager already holds one under the tag, and that one is shown instead.
        if (savedInstanceState == null) {
            mTransaction.replace(R.id.main_container, mBaseConFigureFragment, "BaseConFigureFragment");
            mTransaction.commitAllowingStateLoss();
        } else {
            BaseConFigureFragment fragment = (BaseConFigureFragment) getSupportFragmentManager().findFragmentByTag("BaseConFigureFragment");
            mTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 在此引进小程序一些activity的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the current fragment before the base class handles them.
        mBaseConFigureFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void dataRefresh(DataRefreshEvent event) {
        // Any other status is ignored.
        if ("refresh".equals(event.getStatus())) { //刷新小程序
            refresh();
        }
    }

}
