// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): tells the card's runtime that a CSS animation ended.
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.base.LLog;

public class LynxAnimationBridge {
    public static void onAnimationEnd(String name) {
        LLog.i("LynxAnimation", "animationend " + name);
    }
}
