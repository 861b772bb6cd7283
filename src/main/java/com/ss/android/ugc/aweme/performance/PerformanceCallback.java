/*
 * A single-method callback whose execute takes no arguments and returns nothing.
 */
package com.ss.android.ugc.aweme.performance;

public interface PerformanceCallback {
    void execute();
}
