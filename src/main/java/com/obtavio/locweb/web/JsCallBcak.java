/*
 * Static helpers that call into the page by loading "javascript:" URLs built from a callback name
 * and data, usually read from Intent extras. They quote data differently. Some insert it raw, so
 * it must already be a script expression such as JSON. Others wrap it in single quotes, and
 * chooseContactCallback escapes it with JSONObject.quote. BWebViewClient runs setPaddingTop after
 * each page finishes.
 */
package com.obtavio.locweb.web;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.obtavio.basic.utils.LogUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public final class JsCallBcak {

    public static void getUpLoadCallback(WebView mWebview, String callback, String upload) {
        LogUtils.i("getUpLoadCallback------" + upload);
        // upload is inserted unquoted; for example, {"ok":1} with callback cb gives cb({"ok":1}).
        mWebview.loadUrl("javascript:" + callback + "(" + upload + ")");
    }

    public static void getNewImageCallback(WebView mWebview, Intent data) {
        String lists = data.getStringExtra("lists");
        String callback = data.getStringExtra("callback");
        LogUtils.i("getNewImageCallback------" + callback);
        mWebview.loadUrl("javascript:" + callback + "(" + lists + ")");
    }

    public static void createPdfCallback(WebView mWebview, Intent data) {
        String path = data.getStringExtra("path");
        String callback = data.getStringExtra("callback");
        LogUtils.i("getPDFCallback------" + callback);
        LogUtils.i("getPDFCallbackdata------" + path);
        // path is wrapped in single quotes, so the callback receives it as a string.
        mWebview.loadUrl("javascript:" + callback + "('" + path + "')");
    }

    public static void synchroBookCallback(WebView mWebview, String data) {
        // Here data is the function name itself, called with no arguments.
        mWebview.loadUrl("javascript:" + data + "()");
    }

    public static void jsGestrueCallback(WebView mWebview, final String callback, final String data) {
        LogUtils.d("jdoe-javascript:", callback + "('" + data + "')");
        mWebview.loadUrl("javascript:" + callback + "('" + data + "')");
    }

    public static void chooseContactCallback(WebView mWebview, Intent data) {
        String result = data.getStringExtra("result");
        String callback = data.getStringExtra("callback");
        Log.d("base", "javascript:" + callback + "(" + result + ")");
        // quote escapes the result and wraps it in double quotes, so the callback gets one JS
        // string, while the log line shows the unquoted form.
        mWebview.loadUrl("javascript:" + callback + "(" + JSONObject.quote(result) + ")");
    }

    public static void paySuccessCallback(WebView mWebview, String data) {
        // The callback name is fixed as cbStartPay, and data is passed as a quoted string.
        String js = "javascript:cbStartPay('" + data + "')";
        Log.d("base", js);
        mWebview.loadUrl(js);
    }

    public static void hideKeyBoardCallback(WebView mWebView) {
        mWebView.loadUrl("javascript:closeBottom()");
    }


    /**
     * Uses the same status-bar computation as JavaScriptinterface.getStatusBarHeight, but writes
     * the result into the page directly.
     */
    public static void setPaddingTop(WebView mWebView) {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取status_bar_height资源的ID
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = mWebView.getContext().getResources().getDimensionPixelSize(x);
            } catch (Throwable e) {
                e.printStackTrace();
                statusBarHeight = 0;
            }
        }
        final Resources resources = mWebView.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int height = (int) (statusBarHeight / density);
        // If the page defines _adb, the try succeeds and nothing changes; only when referencing
        // _adb throws does html get padding, for example paddingTop '24px'.
        String script = "function changeTop(){" +
                "try{" +
                "if(_adb){}" +
                "}" +
                "catch (e){document.getElementsByTagName('html')[0].style.paddingTop='" + height + "px';}" +
                "}" +
                "changeTop();";
        mWebView.loadUrl("javascript:" + script);
    }
}
