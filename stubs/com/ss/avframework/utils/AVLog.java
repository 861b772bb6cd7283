// Stand-in for the RTC engine's log switch (com.ss.avframework native SDK).
package com.ss.avframework.utils;

public class AVLog {
    private static int level;
    public static void setLevel(int l) { level = l; }
    public static int getLevel() { return level; }
}
