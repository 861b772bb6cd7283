/*
 * Always reports clipboard reading as allowed; the flag is a fixed constant.
 */
package com.ss.android.ugc.aweme.setting.ui;

/**
 * 是否允许读取剪切板（隐私设置开关）
 */
public class ReadClipboardSwitchSettings {
    private static final boolean enableReadClipboard = true;

    public static boolean getEnableReadClipboard() {
        return enableReadClipboard;
    }
}
