/*
 * Package-private subclass of AppPreferences that adds no members; reads and writes behave exactly
 * as in AppPreferences.
 */
package com.fenrilio.helper.init;

import android.content.Context;

import com.fenrilio.helper.app.AppPreferences;

/**
 * init 包内的偏好文件，读写同 AppPreferences。
 */
class PrefsBase extends AppPreferences {

    PrefsBase(Context context, String fileName) {
        super(context, fileName);
    }
}
