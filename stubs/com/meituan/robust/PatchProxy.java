// Stand-in for the Robust hot-patch library (com.meituan.robust): the guard that instrumented methods call first.
// No patch is ever loaded (every redirect field stays null), so every guard answers "not supported"
// and each method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(args, target, redirect, isStatic, methodNumber)) {
            result.isSupported = true;
            result.result = accessDispatch(args, target, redirect, isStatic, methodNumber);
        }
        return result;
    }

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return redirect != null && redirect.isSupport(String.valueOf(methodNumber), args);
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return redirect == null ? null : redirect.accessDispatch(String.valueOf(methodNumber), args);
    }
}
