/*
 * Wraps one private SharedPreferences file that holds user info, device info, the page menu and
 * other values, using Gson JSON for the structured ones. getInstance builds a new wrapper on each
 * call, but the framework hands every wrapper the same preferences object for the file name, so
 * all of them see the same data. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package com.obtavio.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtavio.basic.entity.DeviceInfo;
import com.obtavio.basic.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored settings. Each value is read back under the name it was stored under.
 */
public class PrefUtils {
    private static final String PREFS = "basic_prefs";
    private static final String USER_INFO = "USER_INFO";
    private static final String DEVICE_INFO = "DEVICE_INFO";
    private static final String CONFIGURE_MENU = "CONFIGURE_MENU";
    private static final String APP_VER_CODE = "APP_VER_CODE";

    private final SharedPreferences prefs;

    private PrefUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static PrefUtils getInstance(Context context) {
        return new PrefUtils(context);
    }

    public String getString(String key) {
        // null when the key has never been stored.
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getAppVerCode() {
        return prefs.getString(APP_VER_CODE, "");
    }

    /**
     * The logged-in user's JSON as the login reply gave it.
     */
    public void setUserInfo(String json) {
        put(USER_INFO, json);
    }

    public String getUserInfoString() {
        return getString(USER_INFO);
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public UserInfo getUserInfo() {
        String json = getUserInfoString();
        // Missing or empty JSON means logged out; malformed JSON makes Gson throw.
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, UserInfo.class);
    }

    public boolean getIsLogin() {
        return getUserInfo() != null;
    }

    public void clearUserInfo() {
        // After this, getIsLogin returns false.
        prefs.edit().remove(USER_INFO).apply();
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        put(DEVICE_INFO, GsonUtils.toJson(deviceInfo));
    }

    /**
     * Stores the page menu, a JSON object from page key to page path.
     */
    public void setConfigureMenu(String json) {
        put(CONFIGURE_MENU, json);
    }

    /**
     * The page menu; empty when none is stored.
     */
    public Map<String, Object> getConfigureMenu() {
        String json = getString(CONFIGURE_MENU);
        Map<String, Object> menu = TextUtils.isEmpty(json) ? null
                : new Gson().<Map<String, Object>>fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        // JSON of null also parses to null. Either way a new empty map is returned, so changes
        // made to it are not stored.
        return menu == null ? new HashMap<String, Object>() : menu;
    }
}
