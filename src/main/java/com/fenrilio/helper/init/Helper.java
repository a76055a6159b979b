/*
 * Initialize sets the static cipher and initializes DeviceInfo, then, only when no device id is
 * stored yet, stores the device identifier hashed with the prefix. Later calls leave an id that is
 * already stored in place, and failures are printed without stopping startup.
 */
package com.fenrilio.helper.init;

import android.content.Context;

import java.security.MessageDigest;

/**
 * 初始化 init 包：按前缀建立 cipher 和 PrefStore，PrefStore 中没有设备 id 时写入编码后的 DeviceInfo 值。
 */
public class Helper {

    /**
     * Replaced on each Initialize call and null before the first.
     */
    static Cipher cipher;

    public static void Initialize(Context context, String prefix) {
        cipher = new Cipher(prefix);
        DeviceInfo.instance.init(context);
        ConfigKeys keys = new ConfigKeys(prefix);
        PrefStore store = new PrefStore(context.getApplicationContext(), keys);
        try {
            if (store.getString(keys.getDeviceIdKey(), null) == null) {
                store.setDeviceId(cipher.encrypt(String.valueOf(DeviceInfo.instance.getValue())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单向编码：前缀加文本的 SHA-256 十六进制串。
     */
    static class Cipher {
        private final String key;

        Cipher(String key) {
            this.key = key;
        }

        String encrypt(String text) throws Exception {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((key + text).getBytes("UTF-8"))) {
                // Each of the 32 digest bytes becomes two lowercase hex digits, so the result is
                // 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
    }
}
