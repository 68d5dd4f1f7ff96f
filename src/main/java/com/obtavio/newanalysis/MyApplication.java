/*
 * Starts the app by setting up configuration, page registration, a local web server and crash
 * handling, then tracks whether any activity is visible. onCreate keeps a fixed order: MyConfig
 * first, then MyPageMenu, then a LocalWebService built from the WebConfig host and port is
 * started, then the lifecycle watcher is registered, and UnCatchHandler is set up last. The
 * watcher counts started activities and posts a background DataRefreshEvent when that count falls
 * to zero.
 */
package com.obtavio.newanalysis;

import android.app.Activity;
import android.os.Bundle;

import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.locweb.LocalWebService;
import com.obtavio.locweb.web.WebConfig;
import com.obtavio.newanalysis.tools.UnCatchHandler;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {

    /**
     * Started minus stopped activities, where 0 means none is visible. Example: A starts (1), A
     * opens B, B starts (2), A stops (1), so moving between screens never reaches 0.
     */
    private int activityNumber;

    /**
     * Keeps the started server referenced by the application for its whole life.
     */
    private LocalWebService mService;

    @Override
    public void onCreate() {
        super.onCreate();
        MyConfig.initConfig();
        MyPageMenu.initPage(getApplicationContext());
        mService = LocalWebService.newBuilder()
                .setLocalPath("")
                .setHost(WebConfig.SERVER_HOST)
                .setPort(WebConfig.SERVER_PORT)
                .build();
        mService.start();
        appTypeChange();
        UnCatchHandler.getInstance().init(this);
    }


    /*
     * 监控app处于前台/后台
     * */
    private void appTypeChange() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activityNumber == 0) {
                    LogUtils.d("app回到前台");
                }
                activityNumber++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityNumber--;
                if (activityNumber == 0) {
                    LogUtils.d("app回到后台");
                    // Only the move to background posts an event, aimed by its second argument;
                    // the move to foreground is only logged.
                    EventBus.getDefault().post(new DataRefreshEvent("background", "ShortVideoDetailFragment"));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
