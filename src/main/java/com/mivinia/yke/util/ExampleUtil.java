package com.mivinia.yke.util;

/**
 * Small string helpers for the push receiver.
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
