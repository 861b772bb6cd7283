// Stand-in for the web JS bridge SDK (not on any registry): one bridge method: the Java method, its bridge name, privilege, sync mode and parameter table.
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

public final class BridgeMethod2 {
    public final Method method;
    public final String name;
    public final String privilege;
    public final String sync;
    public final BridgeParam2[] params;

    public BridgeMethod2(Method method, String name, String privilege, String sync, BridgeParam2[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.sync = sync;
        this.params = params;
    }
}
