// Stand-in for the Robust hot-patch library (com.meituan.robust): the redirect that a loaded patch would install.
// No patch is ever loaded here, so no class ever holds one.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
