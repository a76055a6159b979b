// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport): the real one posts to
// outside hosts. This one sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/** Crash-report entry point: only logs that it was initialised. */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "stand-in initialised for " + appId);
    }
}
