// Stand-in for UT analytics (obfuscated): the switch for uploading analytics.
package com.alibaba.a.a;

public final class a {
    public static int uploadSwitch;

    public static void a(int value) {
        uploadSwitch = value;
    }
}
