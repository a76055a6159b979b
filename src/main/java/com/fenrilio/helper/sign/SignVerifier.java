/*
 * Hashes the first signing certificate of the running package with MD5 and compares its lowercase
 * hex text with the SignKey value on the given object's class.
 */
package com.fenrilio.helper.sign;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 比对对象所属类的 @SignKey 值与本应用第一个签名证书的 MD5（32 位小写十六进制）。
 */
public class SignVerifier {

    /** 相同返回 true；没有 @SignKey、取不到签名或出错都返回 false。 */
    public static boolean verify(Context context, Object object) {
        try {
            SignKey key = object.getClass().getAnnotation(SignKey.class);
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                // %02x gives two lowercase hex digits per byte, e.g. -1 becomes ff and 10 becomes
                // 0a, so the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            // The comparison ignores case, so an uppercase key still matches; a missing annotation
            // is checked only here, after the hash is built.
            return key != null && sb.toString().equalsIgnoreCase(key.value());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
