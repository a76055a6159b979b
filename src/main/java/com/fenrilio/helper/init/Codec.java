/*
 * Shifts letters within a-z or A-Z and digits within 0-9 by n places, wrapping around, while other
 * characters stay as they are; floorMod keeps negative n in range, e.g. '0' with n = -1 gives '9'.
 */
package com.fenrilio.helper.init;

/**
 * 把字母和数字在各自范围内循环后移 n 位，其他字符不变（只编码）。
 */
class Codec {

    static String encode(String text, int n) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + Math.floorMod(c - 'a' + n, 26));
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + Math.floorMod(c - 'A' + n, 26));
            } else if (c >= '0' && c <= '9') {
                c = (char) ('0' + Math.floorMod(c - '0' + n, 10));
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
