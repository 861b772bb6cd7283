package com.ss.android.ugc.aweme.setting.ui;

/**
 * 是否允许读取剪切板（隐私设置开关）
 */
public class ReadClipboardSwitchSettings {
    private static volatile boolean enableReadClipboard = true;

    public static boolean getEnableReadClipboard() {
        return enableReadClipboard;
    }

    public static void setEnableReadClipboard(boolean enable) {
        enableReadClipboard = enable;
    }
}
