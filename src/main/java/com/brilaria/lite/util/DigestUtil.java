/*
 * Hashes bytes with MD5 and renders each byte as two lowercase hex digits, giving a 32-character
 * string.
 */
package com.brilaria.lite.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public final class DigestUtil {

    /**
     * @return 小写十六进制MD5；失败时为null
     */
    public static String digest(byte[] bytes) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : md5) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
