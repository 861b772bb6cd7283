// Stand-in for the Robust hot-patch library (com.meituan.robust): what a patch guard answers.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
