/*
 * Holds only a static redirect field and has no other state or behaviour.
 */
package com.ss.android.ugc.aweme.net;

import com.meituan.robust.ChangeQuickRedirect;

public final class NetworkRedirectHolder {
    public static ChangeQuickRedirect patchRedirect;
}
