/*
 * Gathers device details: the app version name via AppUtils, the Settings.Secure.ANDROID_ID
 * string, and the Build.MODEL name.
 */
package com.obtavio.basic.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * An id for this device; reading the IMEI needs a privileged permission, so the Android id
     * stands in for it.
     */
    public static String getIMEIDeviceId(Context context) {
        // Read from the secure settings through the content resolver; reading ANDROID_ID needs no
        // permission.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
