// Stand-in for the APM click instrumentation: counts the clicks it is told about.
package com.bytedance.apm.agent.v2.instrumentation;

import android.view.View;

public final class ClickAgent {
    public static int clicks;

    public static void onClick(View view) {
        clicks++;
    }
}
