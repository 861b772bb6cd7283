// Stand-in for the host app's load-time monitor hook (aweme lancet): records how long a load took; nothing
// collects the numbers here.
package com.ss.android.ugc.aweme.lancet.monitor;

public final class LoadTimeMonitor {
    private LoadTimeMonitor() {
    }

    public static void report(long costMillis, String name) {
    }
}
