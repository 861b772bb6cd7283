// Stand-in for the host app's Keva preferences hook (com.ss.android.ugc.aweme.keva): hands out the
// platform SharedPreferences of the same name.
package com.ss.android.ugc.aweme.keva;

import android.content.Context;
import android.content.SharedPreferences;

public class KevaSharedPrefs {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
