package com.fenrilio.helper.util;

import android.os.Environment;

/**
 * 外部存储根目录。
 */
public class UtilSDCard {

    /** 外部存储根目录路径，以 "/" 结尾。 */
    public static String getSDCardPath() {
        // The trailing slash lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
