// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the debug red box that shows card errors.
package com.zenlafen.tasm.redbox;

import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.base.PageReloadHelper;

public class RedBoxManager {
    private final LynxView mView;
    private PageReloadHelper mReloadHelper;
    public String lastMessage;

    public RedBoxManager(LynxView view) {
        mView = view;
    }

    public void setReloadHelper(PageReloadHelper helper) {
        mReloadHelper = helper;
    }

    public void showErrorMessage(boolean fatal, String message, StackFrame[] frames) {
        lastMessage = message;
        LLog.e("RedBox", (fatal ? "fatal: " : "") + message);
    }
}
