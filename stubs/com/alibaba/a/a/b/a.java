// Stand-in for UT analytics (obfuscated): the switch for uploading its real-time log.
package com.alibaba.a.a.b;

public final class a {
    public static int uploadSwitch;

    public static void a(int value) {
        uploadSwitch = value;
    }
}
