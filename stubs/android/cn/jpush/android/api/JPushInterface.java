// Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves. It opens
// no connection: init only records that it ran, and the custom-message broadcast's action and
// keys are the names the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** Push service entry point: records debug mode and initialisation, nothing more. */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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
