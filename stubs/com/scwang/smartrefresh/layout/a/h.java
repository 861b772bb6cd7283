// Stand-in for the pull-to-refresh library's refresh kernel interface (obfuscated piece a.h of SmartRefreshLayout; the library on registries uses other names): gives the refresh layout it drives.
package com.scwang.smartrefresh.layout.a;

public interface h {
    i a();
}
