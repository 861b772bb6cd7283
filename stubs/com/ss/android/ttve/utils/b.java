// Stand-in for the VE (video editor) SDK's utils (com.ss.android.ttve.utils.b): dp to px.
package com.ss.android.ttve.utils;

import android.content.Context;

public class b {
    public static float b(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
