/*
 * Keeps a static reference to the running application and records the default display's pixel size
 * once at startup, so other code can read both without a Context. It also reads a stored cookie
 * through the preference helper.
 */
package com.obtavio.basic;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obtavio.basic.utils.PrefUtils;

public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    public static BaseApplication mAppContext;

    public static int mScreenWidth;
    public static int mScreenHeight;

    public BaseApplication() {

    }

    public static BaseApplication getInstance() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        display.getMetrics(dm);
        // Both sizes stay 0 until this point.
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    public String getCookie(){
        String cookie = PrefUtils.getInstance(getApplicationContext()).getString("COOKIE");
        // A missing stored value becomes an empty string, so callers never receive null.
        return cookie == null? "": cookie;
    }
}
