/*
 * Wraps one private SharedPreferences file opened once in the constructor; each put or clear opens
 * its own editor and commits synchronously, so the value is on disk when the method returns.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 名为 fileName 的 SharedPreferences 文件的读写，写入即提交。
 */
public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context, String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
