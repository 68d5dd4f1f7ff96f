/*
 * Keeps one process-wide Stack of activities behind a lazily created singleton, and finishes them
 * from the top down or by position. Every finishing path goes through finishActivity(Activity),
 * which removes the activity from the stack before asking it to finish, so an activity closed
 * through this class leaves the stack at once.
 */
package com.obtavio.basic;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

/**
 * The stack of open activities, the newest on top. BaseActivity adds itself on create and
 * removes itself on destroy.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The newest activity, or null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public int getStackSize() {
        return activityStack.size();
    }

    /**
     * Finishes the newest activity.
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        // Nothing happens for null or for an activity not in the stack; one already finishing is
        // still removed but is not finished a second time.
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes the num activities below the newest one, nearest first, so that going back from
     * the newest skips them.
     */
    public void finishNumExceptLast(int num) {
        for (int i = 0; i < num && activityStack.size() > 1; i++) {
            // Each pass removes the entry just below the top, so the next pass reaches the one
            // beneath it: with [A, B, C, D] and num 2, C then B finish, leaving [A, D].
            finishActivity(activityStack.get(activityStack.size() - 2));
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * Closes every activity; unless isBackground, the process ends too.
     */
    public void AppExit(Activity activity, boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            Process.killProcess(Process.myPid());
        }
    }
}
