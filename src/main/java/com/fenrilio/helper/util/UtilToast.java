package com.fenrilio.helper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时 Toast 提示；text 为 null 时显示空文本。
 */
public class UtilToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }
}
