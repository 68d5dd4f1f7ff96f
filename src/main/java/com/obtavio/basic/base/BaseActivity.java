/*
 * Base activity that runs a fixed creation sequence of hooks, registers itself with AppManager and
 * EventBus, and routes posted events to the subclass. onCreate calls onBeforeSetContentLayout,
 * sets the layout from getLayoutResId, calls onAfterSetContentLayout, binds views, then calls
 * initView, initData and stateCheck. onDestroy undoes the AppManager and EventBus registration.
 * Events that carry this class's name either drive dataRefresh or produce an error toast.
 * Subclasses and their fragments also get a shared loading dialog and keyboard hiding.
 */
package com.obtavio.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtavio.autolayout.AutoLayoutActivity;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.R;
import com.obtavio.basic.api.BaseApiClient;
import com.obtavio.basic.eventbus.BaseEvent;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.eventbus.ErrorRefreshEvent;
import com.obtavio.basic.eventbus.ExitAppEvent;
import com.obtavio.basic.utils.ActivityHook;
import com.obtavio.basic.utils.DialogUtils;
import com.obtavio.basic.utils.StringUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.basic.utils.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AutoLayoutActivity implements View.OnClickListener, IBaseActivity {
    /**
     * Fetched in onCreate; hintKb and onTouchEvent both dereference it, so neither can run before
     * creation.
     */
    private InputMethodManager imm;
    public Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // Added before any hook runs so that the AppManager stack size read by onBackPressed
        // counts this activity.
        AppManager.getInstance().addActivity(this);
        onBeforeSetContentLayout();
        // A layout id of 0, the default, skips setContentView and leaves subclasses to supply
        // content themselves in the layout hooks.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        setStatusBarColor();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        onAfterSetContentLayout();
        // Binding after onAfterSetContentLayout means views that hook adds to the hierarchy can be
        // bound as well.
        ButterKnife.bind(this);
        mIntent = getIntent();
        // Registered before initView and initData so that events posted during initialization
        // reach this activity's subscribers.
        registerEventBus();
        initView();
        initData();
        stateCheck(savedInstanceState);
    }

    protected void setStatusBarColor() {
        StatusBarUtils.with(this).setNavigationBarColor(getResources().getColor(R.color.basic_black)).setBlackTextMode(true)
                .init();
    }


    protected void onAfterSetContentLayout() {

    }


    protected void onBeforeSetContentLayout() {

    }

    protected void stateCheck(Bundle savedInstanceState) {

    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }
    protected void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected int getLayoutResId() {
        return 0;
    }
    /**
     * Starts at 0, so the first back press always measures far more than 2000 ms and shows the
     * prompt when this is the only activity in the stack.
     */
    long   startTime = 0L;
    // On the last activity in the stack, a second back press within two seconds is needed to exit
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms differ by 1500, so the second one finishes the
        // activity. With more than one activity in the stack, the first press finishes at once.
        if ((currentTime - startTime) >= 2000 && AppManager.getInstance().getStackSize() == 1) {
            Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
            startTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Runs before unregistering and before removal from AppManager, while the activity is
        // still known to both.
        BaseApiClient.cancelCall(this);
        unRegisterEventBus();
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
      
    }

    public  void showMsg(String msg) {
        ToastUtils.showDef(this,msg);
    }

    public  void hintKb() {
        if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
            // With HIDE_NOT_ALWAYS the keyboard is hidden unless it was shown through a forced
            // request.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExitAppEvent exitAppEvent) {
        if (exitAppEvent.isExit())
            finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        // Errors and data are handled only when the event
        // names this class, so events meant for other screens are ignored.
        switch (baseEvent.getType()) {
            case BaseEvent.TYPE_ERROR:
                if (baseEvent instanceof ErrorRefreshEvent) {
                    ErrorRefreshEvent errorRefreshEvent= (ErrorRefreshEvent) baseEvent;
                    if (errorRefreshEvent.getClassName().equals(getClassName())) {
                        // The shared loading dialog is closed first so that the error text is not
                        // left behind a spinner.
                        hideDialogLoading();
                        ToastUtils.showDef(this,errorRefreshEvent.getMsg());
                    }
                }

                break;
            case BaseEvent.TYPE_DATA:
                if (baseEvent instanceof DataRefreshEvent) {
                    DataRefreshEvent dataRefreshEvent= (DataRefreshEvent) baseEvent;
                    if (dataRefreshEvent.getClassName().equals(getClassName())) {
                        // dataRefresh is the IBaseActivity callback that each subclass implements.
                        dataRefresh(dataRefreshEvent);
                    }
                }
                break;
        }
    }

    public String getClassName() {
       // Uses the runtime class, so incoming events must carry the concrete subclass's name to be
       // handled.
       return StringUtils.getClassName(getClass());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space drops the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Holds only the most recently shown dialog, because each showDialogLoading overload
     * overwrites it.
     */
    private Dialog mLoadingDialog;

    public void showDialogLoading(){
        mLoadingDialog = DialogUtils.showLoading(this);
    }
    public void showDialogLoading(boolean cancel_able){
        mLoadingDialog = DialogUtils.showLoading(this,cancel_able);
    }

    public void showDialogLoading(String msg){
        mLoadingDialog = DialogUtils.showLoading(this,msg);
    }

    public void hideDialogLoading(){
        // The null check makes extra hide calls harmless, and clearing the field lets the next
        // show start fresh.
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
            mLoadingDialog=null;
        }
    }
}
