// Stand-in for the ImmersionBar status/navigation bar library (com.gyf.barlibrary, not served by a registry).
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;

public class ImmersionBar {
    /** Height of the system navigation bar, 0 when the system reports none. */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
