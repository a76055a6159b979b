/*
 * Reads a whole file into memory in 4 KB chunks and returns it as Base64 text, or an empty string
 * on any read error.
 */
package com.fenrilio.helper.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件内容的 Base64 编码。
 */
public class UtilBase64 {

    /** path 文件内容的 Base64（DEFAULT）文本；读不到文件时返回 ""。 */
    public static String encodeBase64File(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of file; only the n bytes filled by each read are copied, so
            // a short last chunk adds no stale data.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Base64.DEFAULT breaks long output into lines, so the text can span several lines.
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
