/*
 * Derives preference key names by appending fixed suffixes to one prefix, e.g. prefix app gives
 * app_device_id, app_count, app_flag and app_url.
 */
package com.fenrilio.helper.init;

/**
 * 前缀和 PrefStore 中各项的键名。
 */
class ConfigKeys {

    private final String prefix;

    ConfigKeys(String prefix) {
        this.prefix = prefix;
    }

    String getPrefix() {
        return prefix;
    }

    String getDeviceIdKey() {
        return prefix + "_device_id";
    }

    String getCountKey() {
        return prefix + "_count";
    }

    String getFlagKey() {
        return prefix + "_flag";
    }

    String getUrlKey() {
        return prefix + "_url";
    }
}
