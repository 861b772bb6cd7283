// Stand-in for the VCD SDK's helper: tells the user the outcome of a relation request.
package com.ss.android.ugc.vcd;

import android.content.Context;
import android.widget.Toast;

public class VcdRelationHelper {
    public static void onRelationAcquired(Context context) {
        Toast.makeText(context, "Friends found", Toast.LENGTH_SHORT).show();
    }

    public static void onRelationAcquireFailed(Context context, Integer code) {
        Toast.makeText(context, "Could not find friends", Toast.LENGTH_SHORT).show();
    }
}
