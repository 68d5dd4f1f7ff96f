/*
 * Base fragment that wraps the subclass layout in a shared container and switches between its
 * loading, failed and content areas. onCreateView builds the wrapper and registers with EventBus.
 * onViewCreated binds views and wires the retry button before initView, and onActivityCreated then
 * calls initData. onDestroyView unregisters and unbinds. Posted error events show a toast and may
 * switch to the failed area, data events go to dataRefresh, and a counter lets several requests
 * share the host activity's loading dialog.
 */
package com.obtavio.basic.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtavio.basic.R;
import com.obtavio.basic.api.AsyncCallBack;
import com.obtavio.basic.eventbus.BaseEvent;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.eventbus.ErrorRefreshEvent;
import com.obtavio.basic.tools.loading.AVLoadingIndicatorView;
import com.obtavio.basic.tools.recycleview.base.LazyFragment;
import com.obtavio.basic.utils.StringUtils;
import com.obtavio.basic.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public abstract class BaseFragment<T> extends LazyFragment implements View.OnClickListener,IBaseFragment{
    public Unbinder unbinder;

    /**
     * Screen states passed to showView; each one shows exactly one of the loading, failed and
     * content areas.
     */
    public static final int LOADING = 1;
    public static final int LOADING_FAILED = 2;
    public static final int LOADING_SUCCESS = 3;

    private LinearLayout mBaseContent;
    private View mLoadingLayout;
    private AVLoadingIndicatorView mLoadingIndicatorView;
    private View mLoadingFailedLayout;
    private View mLoadingDialogLayout;
    /**
     * Number of showLoadingDialog calls not yet matched by a hideLoadingDialog call.
     */
    private int loadingNum=0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is inflated first because it owns the container that the subclass layout is
        // placed into.
        View view =inflater.inflate(R.layout.basic_base_loading_content, container,false);
        // Paired with the unregister in onDestroyView, so registration follows the view's lifetime
        // rather than the fragment's.
        registerEventBus();
        mBaseContent = (LinearLayout)view.findViewById(R.id.base_loading_content);
        // Inflated unconditionally, so every subclass must override getLayoutResId with a real
        // layout.
        View contentView = inflater.inflate(getLayoutResId(), container,false);
        mBaseContent.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so initView has already run and bound views are available to
        // initData.
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mLoadingLayout = view.findViewById(R.id.base_loading_layout);
        mLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.base_loading_indicator);
        mLoadingFailedLayout = view.findViewById(R.id.base_loading_failed_layout);
        mLoadingDialogLayout = view.findViewById(R.id.base_loading_dialog_layout);
        mLoadingIndicatorView.setIndicator("LineScalePulseOutRapidIndicator");
        View reloadView = view.findViewById(R.id.base_loading_failed_refresh);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the failed area goes through onForceRefresh, which
                // subclasses override to reload; the default only reveals the content.
                onForceRefresh();
            }
        });
        initView(view);
    }

    protected void onForceRefresh(){
        onShowContent();
    }

    public int getLayoutResId(){
        return 0;
    }
    @Override
    public void onClick(View v) {

    }



    /**
     * Not a Fragment override. The default returns false, and subclasses return true to claim a
     * key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent mEvent) {
        return false;
    }

    private void showView(int state) {
        // Example: showView(LOADING_FAILED) makes the failed layout VISIBLE and sets both the
        // loading layout and the content GONE. The dialog layout is never touched here.
        mLoadingLayout.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        mLoadingFailedLayout.setVisibility(state == LOADING_FAILED ? View.VISIBLE : View.GONE);

        mBaseContent.setVisibility(state == LOADING_SUCCESS ? View.VISIBLE : View.GONE);
    }



    public void onShowFailed() {
        showView(LOADING_FAILED);
    }


    public void onShowContent() {
        showView(LOADING_SUCCESS);
    }

    public void onShowLoading() {
        showView(LOADING);
    }


    public void eventRefresh(String errorMsg) {
        // Delegates with status "0" and the given message.
        eventRefresh("0", errorMsg);
    }

    public void showLoadingDialog() {
        // Each call opens the activity's dialog. The host activity must be a BaseActivity, or the
        // cast throws ClassCastException.
        loadingNum+=1;
        ((BaseActivity) getActivity()).showDialogLoading();
    }

    // The dialog is only hidden when the last outstanding request finishes
    public void hideLoadingDialog() {
        // Trace: two shows make loadingNum 2. The first hide skips the dialog and drops the count
        // to 1, the second hides it and drops the count to 0, and a further hide at 0 changes
        // nothing.
        if (loadingNum==1)
            ((BaseActivity) getActivity()).hideDialogLoading();

        if (loadingNum>0)
            loadingNum-=1;
    }

    public void eventRefresh(String status,String errorMsg) {
        // The BaseActivity and BaseFragment handlers each compare the event's class name with
        // their own before acting on it.
        EventBus.getDefault().post(new DataRefreshEvent(status,errorMsg));
    }
    public void eventRefresh(Object object,String msg) {
        EventBus.getDefault().post(new DataRefreshEvent("",object,msg));
    }
    public void eventRefresh(String event_status,Intent intent,String msg) {
        EventBus.getDefault().post(new DataRefreshEvent(event_status,intent,msg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent baseEvent) {
        switch (baseEvent.getType()) {
            case BaseEvent.TYPE_ERROR:
                if (baseEvent instanceof ErrorRefreshEvent) {
                    ErrorRefreshEvent errorRefreshEvent= (ErrorRefreshEvent) baseEvent;
                    if (errorRefreshEvent.getClassName().equals(getClassName())) {
                        // Every matching error is toasted; onErrorMsg then decides whether the
                        // screen switches to the failed area.
                        ToastUtils.showDef(getActivity(),errorRefreshEvent.getMsg());
                        onErrorMsg(errorRefreshEvent.getStatus(),errorRefreshEvent.getMsg());
                    }
                }

                break;
            case BaseEvent.TYPE_DATA:
                if (baseEvent instanceof DataRefreshEvent) {
                    DataRefreshEvent dataRefreshEvent= (DataRefreshEvent) baseEvent;
                    if (dataRefreshEvent.getClassName().equals(getClassName())) {
                        dataRefresh(dataRefreshEvent);
                    }
                }
                break;
        }
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }
    protected void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected void onErrorMsg(String Status,String errorMsg) {
        // Only the three AsyncCallBack statuses listed here switch to the failed area, and any
        // other status leaves the current view as it is. A null status throws
        // NullPointerException.
        if (Status.equals(AsyncCallBack.HTTP_IO_ERROR) || Status.equals(AsyncCallBack.HTTP_NET_ERROR) || Status.equals(AsyncCallBack.HTTP_PARSER_ERROR)) {
            onShowFailed();
        }
    }

    public String getClassName() {
        return StringUtils.getClassName(getClass());
    }
    public  void showMsg(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public  void showMsg(int msgResId) {
        Toast toast = Toast.makeText(getActivity(), getResources().getText(msgResId), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterEventBus();
        // Releases the view bindings made in onViewCreated.
        unbinder.unbind();
    }


}
