// Stand-in for ByteDance's common utility jar (com.bytedance.common.utility.StringUtils): only the members the code calls.
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
