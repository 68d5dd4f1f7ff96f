/*
 * Shows short Snacky-built snackbars for an Activity in info, success, warning and error styles.
 * Each two-argument method delegates to its three-argument form with Snackbar.LENGTH_SHORT. The
 * info variant logs the text under the tag "TOAST" and anchors on the window's decor view, while
 * the others hand the Activity itself to the builder.
 */
package com.obtavio.basic.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import com.obtavio.basic.tools.toast.Snacky;

/**
 * 提示显示
 */

public class ToastUtils {

    /**
     * 普通提示
     * @param activity
     * @param content
     */
    public static void showDef(Activity activity,String content) {
        showDef(activity, content, Snackbar.LENGTH_SHORT);
    }

    /**
     * 普通提示
     * @param activity
     * @param content
     * @param duration
     */
    public static void showDef(Activity activity,String content,int duration) {
        LogUtils.d("TOAST",content);
        // Attaching to the decor view instead of calling setActivity, and centring the text, is
        // what sets this variant apart from the other three.
        Snacky.builder().setView(activity.getWindow().getDecorView())
                .setText(content)
                .centerText()
                .setDuration(duration)
                .info()
                .show();
    }

    /**
     * 带"成功"图标提示
     * @param activity
     * @param title
     */
    public static void showSuccess(Activity activity,String title){
        showSuccess(activity, title, Snackbar.LENGTH_SHORT);
    }

    /**
     * 带"成功"图标提示
     * @param activity
     * @param title
     * @param duration
     */
    public static void showSuccess(Activity activity,String title,int duration){

        Snacky.builder()
                .setActivity(activity)
                .setText(title)
                .setDuration(duration)
                .success()
                .show();
    }
    /**
     * 带"warning"图标提示
     * @param activity
     * @param title
     */
    public static void showWarning(Activity activity,String title){
        showWarning(activity, title, Snackbar.LENGTH_SHORT);
    }

    /**
     * 带"warning"图标提示
     * @param activity
     * @param title
     * @param duration
     */
    public static void showWarning(Activity activity,String title,int duration){

        // warning() returns the Snackbar before it is shown, which allows a callback to be
        // attached ahead of show(). Both callback methods have empty bodies.
        Snackbar snackbar = Snacky.builder()
                .setActivity(activity)
                .setText(title)
                .setDuration(duration)
                .warning();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {

            }

            @Override
            public void onShown(Snackbar snackbar) {

            }
        });
        snackbar.show();
    }


    /**
     * 错误提示
     * @param activity
     * @param content
     */
    public static void showError(Activity activity,String content) {
        showError(activity, content, Snackbar.LENGTH_SHORT);
    }

    /**
     * 带"错误"图标提示
     * @param activity
     * @param title
     * @param duration
     */
    public static void showError(Activity activity,String title,int duration){

        // The error style also gets an action labelled with the platform's "OK" string. No click
        // handler is set in this chain.
        Snacky.builder()
                .setActivity(activity)
                .setText(title)
                .setDuration(duration)
                .setActionText(android.R.string.ok)
                .error()
                .show();
    }



}
