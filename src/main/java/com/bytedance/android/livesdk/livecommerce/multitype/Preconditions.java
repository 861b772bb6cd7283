/*
 * Null guard used by DefaultBinderRegistry: returns its argument unchanged when non-null and
 * otherwise throws a NullPointerException without a message.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Preconditions {
	public static ChangeQuickRedirect patchRedirect;
	public static <T> T requireNonNull(T object) {
		if (PatchProxy.isSupport(new Object[]{object}, null, patchRedirect, true, 33887)) {
			return (T) PatchProxy.accessDispatch(new Object[]{object}, null, patchRedirect, true, 33887);
		}
		if (object != null) {
			return object;
		}
		throw new NullPointerException();
	}
}
