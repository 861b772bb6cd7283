// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the changed props handed to a UI.
package com.zenlafen.tasm.behavior;

import com.zenlafen.react.bridge.Dynamic;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.utils.ColorUtils;
import com.zenlafen.tasm.utils.UnitUtils;

import java.util.Set;

public class StylesDiffMap {
    public final ReadableMap mBackingMap;

    public StylesDiffMap(ReadableMap props) {
        mBackingMap = props;
    }

    public Set<String> keySet() {
        return ((com.zenlafen.react.bridge.JavaOnlyMap) mBackingMap).keySet();
    }

    public boolean hasKey(String name) {
        return mBackingMap.hasKey(name);
    }

    public boolean isNull(String name) {
        return mBackingMap.isNull(name);
    }

    public String getString(String name) {
        return mBackingMap.getString(name);
    }

    public boolean getBoolean(String name, boolean restoreNullToDefaultValue) {
        return mBackingMap.isNull(name) ? restoreNullToDefaultValue : mBackingMap.getBoolean(name);
    }

    /**
     * Colour strings ("#f00", "rgba(..)") are parsed to ARGB, other strings to numbers.
     */
    public int getInt(String name, int restoreNullToDefaultValue) {
        if (mBackingMap.isNull(name)) {
            return restoreNullToDefaultValue;
        }
        Dynamic d = mBackingMap.getDynamic(name);
        if (d.getType() == com.zenlafen.react.bridge.ReadableType.String) {
            String s = d.asString().trim();
            if (s.startsWith("#") || s.startsWith("rgb") || !Character.isDigit(s.charAt(0)) && s.charAt(0) != '-') {
                return ColorUtils.parse(s);
            }
            return (int) Double.parseDouble(s);
        }
        return (int) d.asDouble();
    }

    /**
     * Length strings ("16px") are converted to px, plain numbers are taken as they are.
     */
    public float getFloat(String name, float restoreNullToDefaultValue) {
        if (mBackingMap.isNull(name)) {
            return restoreNullToDefaultValue;
        }
        Dynamic d = mBackingMap.getDynamic(name);
        if (d.getType() == com.zenlafen.react.bridge.ReadableType.String) {
            String s = d.asString().trim();
            if (s.endsWith("px") || s.endsWith("em") || s.endsWith("vw") || s.endsWith("vh")) {
                return UnitUtils.toPx(s, 0, 0, 0, 0);
            }
            return Float.parseFloat(s);
        }
        return (float) d.asDouble();
    }

    public ReadableMap getMap(String name) {
        return mBackingMap.isNull(name) ? null : mBackingMap.getDynamic(name).asMap();
    }

    public Dynamic getDynamic(String name) {
        return mBackingMap.getDynamic(name);
    }
}
