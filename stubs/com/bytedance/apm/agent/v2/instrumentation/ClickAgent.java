// Stand-in for the APM agent's click instrumentation (com.bytedance.apm.agent.v2.instrumentation.ClickAgent): records nothing.
package com.bytedance.apm.agent.v2.instrumentation;

import android.view.View;

public class ClickAgent {
    public static void onClick(View view) {
    }
}
