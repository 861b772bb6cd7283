// Stand-in for a pull-to-refresh library listener interface (obfuscated piece g.f of SmartRefreshLayout); no member of it is called here.
package com.scwang.smartrefresh.layout.g;

public interface f {
}
