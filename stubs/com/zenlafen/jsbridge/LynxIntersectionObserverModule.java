// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the JS module behind IntersectionObserver.
package com.zenlafen.jsbridge;

public class LynxIntersectionObserverModule {
}
