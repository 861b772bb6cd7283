// Stand-in for the APM ensure service: reports a state that should not be reached.
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(Throwable throwable, String message);
}
