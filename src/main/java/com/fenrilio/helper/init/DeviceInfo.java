/*
 * Single-instance enum that supplies a device identifier; init must run before getValue, which
 * needs the context, and getValue falls back to Build.FINGERPRINT when the ANDROID_ID lookup
 * throws or returns null.
 */
package com.fenrilio.helper.init;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备标识：Settings.Secure.ANDROID_ID，取不到时用 Build.FINGERPRINT。
 */
enum DeviceInfo {
    instance;

    private Context context;

    void init(Context context) {
        // The application context is kept so the enum holds no Activity.
        this.context = context.getApplicationContext();
    }

    String getValue() {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id != null ? id : Build.FINGERPRINT;
    }
}
