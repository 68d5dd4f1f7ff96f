/*
 * Persists cookies one preference entry each, keyed by request host, cookie name and cookie
 * domain, so the same cookie seen from two hosts is kept twice. add writes or removes an entry,
 * get scans every stored entry for the host's prefix and decodes it, and the private encode and
 * decode turn a cookie into hex text and back through Java serialization.
 */
package com.obtavio.basic.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtavio.basic.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets, per host, in shared preferences, so that they outlive the
 * process. Each cookie is stored as the hex form of a serialized SerializableOkHttpCookies.
 */
public class PersistentCookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(HttpUrl url, Cookie cookie) {
        // For host h and a cookie named sid on domain d the key is "h|sid@d"; a newer cookie with
        // the same name and domain overwrites the old entry.
        return url.host() + "|" + cookie.name() + "@" + cookie.domain();
    }

    /**
     * Stores the cookie, or removes the stored one of that name when it has expired.
     */
    public void add(HttpUrl url, Cookie cookie) {
        SharedPreferences.Editor editor = prefs.edit();
        // An expiry already in the past is how a server deletes a cookie, so the entry is dropped
        // rather than stored.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            editor.remove(key(url, cookie));
        } else {
            editor.putString(key(url, cookie), encode(cookie));
        }
        editor.apply();
    }

    /**
     * The unexpired cookies stored for the url's host, in a new list the caller may add to.
     */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The trailing "|" stops one host from matching another whose name merely starts with
            // the same text.
            if (entry.getKey().startsWith(url.host() + "|")) {
                Cookie cookie = decode((String) entry.getValue());
                // Entries that fail to decode or have expired since they were stored are skipped
                // here, though they stay in the file.
                if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.close();
            return StringUtils.byteArrayToHexString(bytes.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String hex) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(StringUtils.hexStringToByteArray(hex)));
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
