/*
 * Hands a result from any thread to the main thread by posting a Runnable on one shared
 * main-looper Handler; the send methods never call onSuccess or onError directly, so even a call
 * made on the main thread is delivered later.
 */
package com.obtavio.basic.api;

import android.os.Handler;
import android.os.Looper;

import com.obtavio.basic.utils.LogUtils;

/**
 * Receives the result of a request. The send methods may be called from any thread; onSuccess and
 * onError always run on the main thread, so they may touch views.
 */
public abstract class CallBack<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(T t);

    /**
     * Subclasses that do not override this only get the failure logged.
     */
    public void onError(String code, String msg) {
        LogUtils.e("CallBack", code + ":" + msg);
    }

    public void sendSuccessMessage(final T t) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(t);
            }
        });
    }

    public void sendFailMessage(final String code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(code, msg);
            }
        });
    }
}
