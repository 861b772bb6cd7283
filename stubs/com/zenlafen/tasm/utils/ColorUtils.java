// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): CSS colour parsing.
package com.zenlafen.tasm.utils;

import android.graphics.Color;

public class ColorUtils {
    public static boolean isValid(String color) {
        try {
            parse(color);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Parses "#rgb", "#rrggbb", "#aarrggbb", "rgb(r,g,b)", "rgba(r,g,b,a)" and colour names.
     */
    public static int parse(String color) {
        String c = color.trim();
        if (c.startsWith("rgb")) {
            String[] parts = c.substring(c.indexOf('(') + 1, c.lastIndexOf(')')).split(",");
            int r = Integer.parseInt(parts[0].trim());
            int g = Integer.parseInt(parts[1].trim());
            int b = Integer.parseInt(parts[2].trim());
            int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(a, r, g, b);
        }
        if (c.startsWith("#") && c.length() == 4) {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        if ("transparent".equals(c)) {
            return Color.TRANSPARENT;
        }
        return Color.parseColor(c);
    }
}
