/*
 * Reads the app's version name and version code from the package manager. It compares the code
 * with a value stored in preferences to detect a first start, and reads a separate stored flag for
 * the h5 first run. It also compares dotted version strings number by number to decide whether a
 * given release is newer than the installed one. The static prefUtils field is reassigned by both
 * first-start checks before use.
 */
package com.obtavio.basic.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    private static PrefUtils prefUtils;

    private AppUtils() {
    }

    /**
     * 首次启动
     * @param context
     * @return
     */
    public static boolean isFirstStart(Context context) {
        prefUtils = PrefUtils.getInstance(context);
        // Any difference from the stored code counts as a first start, an upgrade or a downgrade
        // alike; nothing here writes the current code back, so the result does not change by
        // calling this.
        return !getVersionCode(context).equals(prefUtils.getAppVerCode());
    }

    /**
     * h5是否第一次启动
     * @param context
     * @return
     */
    public static boolean isFirstRun(Context context) {
        prefUtils = PrefUtils.getInstance(context);
        // The flag defaults to true when the key was never stored, so only an explicit false makes
        // this return false.
        if (prefUtils.getBoolean("h5_first_run",true)) {
            return true;
        }
        return false;
    }

    /**
     * 获取应用版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Keeps only the text before the first hyphen, e.g. "2.3.1-beta" gives "2.3.1", so the
        // result can be split on dots in checkUpdate.
        return getPackageInfo(context).versionName.split("-")[0];
    }

    /**
     * 获取应用版本号
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        return getPackageInfo(context).versionCode + "";
    }

    /**
     * 获取应用信息
     * @param context
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 判断是否需要版本更新
     */
    public static boolean checkUpdate(Context context,String vesionNo){
        String vesionName = getVersionName(context);
        // The regex needs the escaped dot; each segment must be numeric, or parseInt below throws
        // NumberFormatException.
        String[] newNo = vesionNo.split("\\.");
        // 最新的
        String[] oldNo = vesionName.split("\\.");
        // 当前的
        int method = oldNo.length;
        // Only as many segments as the shorter version has are compared one to one.
        if (newNo.length < oldNo.length) {
            method = newNo.length;
        }
        for (int i = 0; i < method; i++) {
            // The first differing segment decides, compared as numbers rather than text: new
            // "1.10" against current "1.9" compares 10 with 9 and returns true.
            if (Integer.parseInt(newNo[i]) > Integer.parseInt(oldNo[i])) {
                return true;
            }
            if (Integer.parseInt(newNo[i]) < Integer.parseInt(oldNo[i])) {
                return false;
            }
        }

        // When all shared segments are equal, a longer new version wins: "1.2.1" against "1.2"
        // returns true, while equal strings return false.
        if (newNo.length > oldNo.length) {
            return true;
        }
        return false;
    }
}
