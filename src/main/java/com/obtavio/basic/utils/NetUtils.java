/*
 * Classifies the active network connection as Wi-Fi, mobile or none, using ConnectivityManager,
 * which needs the ACCESS_NETWORK_STATE permission.
 */
package com.obtavio.basic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public static final int NET_WIFI = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_NONE = 2;

    /**
     * NET_WIFI, NET_MOBILE, or NET_NONE when no network is connected.
     */
    public static int getNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or a network not yet connected all count as none.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public static boolean isConn(Context context) {
        return getNetStatus(context) != NET_NONE;
    }
}
