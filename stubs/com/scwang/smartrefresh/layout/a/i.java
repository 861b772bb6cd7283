// Stand-in for the pull-to-refresh library's refresh layout interface (obfuscated piece a.i of SmartRefreshLayout): c(enable) switches its nested scrolling.
package com.scwang.smartrefresh.layout.a;

public interface i {
    i c(boolean enableNestedScroll);
}
