// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): page-load hooks of the layout core.
package com.zenlafen.tasm.base;

public interface LynxPageLoadListener {
    void onFirstScreen();

    void onPageUpdate();
}
