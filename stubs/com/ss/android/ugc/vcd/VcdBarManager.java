// Stand-in for the VCD SDK's bar manager: remembers why the bar was closed.
package com.ss.android.ugc.vcd;

public class VcdBarManager {
    private static final VcdBarManager INSTANCE = new VcdBarManager();
    public int lastCloseReason;

    public static VcdBarManager getInstance() {
        return INSTANCE;
    }

    public void onBarClosed(int reason) {
        lastCloseReason = reason;
    }
}
