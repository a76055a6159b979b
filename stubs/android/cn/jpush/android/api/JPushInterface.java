// Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves. It opens
// no connection: init only records that it ran.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** Push service entry point: records debug mode and initialisation, nothing more. */
public class JPushInterface {

    public static boolean debugMode;
    public static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        Log.i("JPush", "stand-in initialised");
    }
}
