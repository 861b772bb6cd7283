// Stand-in for the common utility library: null-safe string compare.
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
