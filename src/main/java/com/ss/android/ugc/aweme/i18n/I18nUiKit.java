/*
 * Formats counts for the international UI.
 */
package com.ss.android.ugc.aweme.i18n;

import java.util.Locale;

/**
 * 国际版界面的数字显示
 */
public final class I18nUiKit {

    private I18nUiKit() {
    }

    /** 999 stays as is; 1200 reads 1.2K, 3400000 reads 3.4M, 5600000000 reads 5.6B. */
    public static String getDisplayCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        // Divides by 1000 per step but stops at B, so 5600000000000 gives "5600B".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Flooring truncates rather than rounds: 1999 becomes 1.999, then 1.9, then "1.9K", and
        // 999999 becomes "999.9K".
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        // A whole result drops its ".0": 2000 gives "2.0" and then "2K".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + units[unit];
    }
}
