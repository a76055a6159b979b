/*
 * Looks up this app's PackageInfo with no extra flags, and falls back to an empty PackageInfo when
 * the lookup throws.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 本应用的包信息。
 */
public class UtilApp {

    /** 本应用的 PackageInfo；取不到时返回一个空的 PackageInfo。 */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return new PackageInfo();
        }
    }

    public static String versionName(Context context) {
        // Gives null when the lookup failed, because the fallback PackageInfo has no versionName
        // set.
        return getPackageInfo(context).versionName;
    }
}
