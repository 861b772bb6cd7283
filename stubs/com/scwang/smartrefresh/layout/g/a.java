// Stand-in for the pull-to-refresh library's coordinator listener (obfuscated piece g.a of SmartRefreshLayout): told whether refresh (content at top) and load-more (app bar collapsed) may start.
package com.scwang.smartrefresh.layout.g;

public interface a {
    void a(boolean enableRefresh, boolean enableLoadMore);
}
