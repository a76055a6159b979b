/*
 * Holds the app's custom permission name used for push messages.
 */
package com.mivinia.yke;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mivinia.yke.permission.JPUSH_MESSAGE";
    }
}
