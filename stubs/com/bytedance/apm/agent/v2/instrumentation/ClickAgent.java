// Stand-in for the APM click instrumentation: counts clicks, reports nowhere.
package com.bytedance.apm.agent.v2.instrumentation;

import android.view.View;

public class ClickAgent {
    public static void onClick(View view) {
    }
}
