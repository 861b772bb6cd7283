// Stand-in for the host app's feature switch (Lego): no feature is switched on here.
package com.ss.android.ugc.aweme.lego.feature;

import android.content.Context;

public class LegoFeatureCheck {
    public static boolean isEnabled(Context context) {
        return false;
    }
}
