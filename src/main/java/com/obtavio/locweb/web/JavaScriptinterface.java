/*
 * Exposes native operations to page script through methods marked @JavascriptInterface. formatCall
 * is a generic dispatcher: it parses a JSON request, finds methods of this class by name via
 * reflection, and invokes them with the supplied arguments. When there is a result or a callback
 * name, it calls back into the page. Unannotated methods such as getLoginData and
 * getStatusBarHeight are reached only through this dispatcher. Bridge calls arrive off the
 * WebView's thread, so any WebView work is posted to it.
 */
package com.obtavio.locweb.web;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.EnentBean;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.locweb.db.DBHelper;
import com.obtavio.locweb.db.DBManager;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptinterface {
    private Activity mContext;
    private DBHelper dbHelper;
    private WebView mWebView;
    private DBManager db;
    private Gson mGson;
    private BaseFragment mFragment;

    public JavaScriptinterface(BaseFragment fragment, WebView mWebView) {
        this.mContext = fragment.getActivity();
        mFragment = fragment;
        dbHelper = new DBHelper(mContext);
        this.mWebView = mWebView;
        mGson = new Gson();
    }

    // param{funName, data, callBack}： funName 方法名， data 参数， callBack 回调js方法名
    @JavascriptInterface
    public void formatCall(String param) {
        LogUtils.d(param);
        // Parsing happens outside the try block, so malformed JSON throws out of this method.
        final EnentBean mParam = mGson.fromJson(param, EnentBean.class);
        if (mParam == null || TextUtils.isEmpty(mParam.getFunName())) {
            ToastUtils.showWarning(mFragment.getActivity(), "J2N参数传递异常");
        } else {
            String funName = mParam.getFunName();//此处用反射
            try {
                // Matching is by name and argument count only; with overloads, every match is
                // invoked.
                Method[] methods = JavaScriptinterface.class.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(funName)) {
                        if (mParam.getData().length == methods[i].getParameterTypes().length) {
                            // The data array is spread as varargs, so each element becomes one
                            // argument and must already have that parameter's type. A mismatch
                            // throws and ends the loop.
                            final Object object = methods[i].invoke(this, mParam.getData());
                            // Void methods return null, so they trigger a callback only when a
                            // callback name is given, and the page then receives the string
                            // "null".
                            if (object != null || !TextUtils.isEmpty(mParam.getCallBack())) {//当该方法需要有返回类型的时候，会回调js
                                final String result = String.valueOf(object);
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is placed between single quotes, so "24" with
                                        // callback cb becomes cb('24').
                                        LogUtils.d("javascript:" + mParam.getCallBack() + "('" + result + "')");
                                        mWebView.loadUrl(
                                                "javascript:" + mParam.getCallBack() + "('"
                                                        + result + "')");
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void refreshUrl() {
        // reload must run on the WebView's thread, hence the post.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    public String getLoginData() {
        return PrefUtils.getInstance(mContext).getUserInfoString();
    }

    @JavascriptInterface
    public void jsCloseNative() {
        AppManager.getInstance().finishActivity();
    }

    /**
     * 回到首页
     */
    @JavascriptInterface
    public void jsGoHome() {
        AppManager.getInstance().finishActivity();
        EventBus.getDefault().post(new DataRefreshEvent("changeTab", 0, "TabBarFragment"));
    }

    /**
     * 返回状态栏高度（dp）
     */
    public String getStatusBarHeight() {

        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Reads the internal status_bar_height resource id by reflection; any failure, or
                // an API level below KitKat, leaves 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
            } catch (Throwable e) {
                e.printStackTrace();
                statusBarHeight = 0;
            }
        }
        final Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // Pixels divided by density, then truncated: 72 px at density 3.0 gives "24", and 63 px at
        // 2.75 gives "22".
        int height = (int) (statusBarHeight / density);
        LogUtils.d("getStatusBarHeight:" + String.valueOf(height));
        return String.valueOf(height);
    }
}
