// Stand-in for a pull-to-refresh library listener interface (obfuscated piece g.e of SmartRefreshLayout); no member of it is called here.
package com.scwang.smartrefresh.layout.g;

public interface e {
}
