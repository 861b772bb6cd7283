// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): UI operations run at once (everything on the UI thread).
package com.zenlafen.tasm.behavior.operations;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxUIOwner;

public class UIOperationInvoker extends UIOperationQueue {
    public UIOperationInvoker(LynxUIOwner owner, LynxContext context) {
        super(owner, context);
    }
}
