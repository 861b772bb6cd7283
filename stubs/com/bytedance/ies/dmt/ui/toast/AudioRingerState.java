// Stand-in for the DMT UI library's plain toast (the code names it AudioRingerState).
package com.bytedance.ies.dmt.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class AudioRingerState {
    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
