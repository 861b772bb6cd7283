/*
 * Global click throttle kept in static state. shouldHandleClick accepts a click only when at least
 * 2000 units of LiveCommerceUtils.now() have passed since the last accepted click, and it records
 * the time only on acceptance.
 */
package com.bytedance.android.livesdk.livecommerce.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickThrottle {
	public static ChangeQuickRedirect patchRedirect;
	private static long lastClickTime = 0;
	public static long lastEventTime = 0;

	public static boolean shouldHandleClick() {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 34212)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 34212)).booleanValue();
		}
		long now = LiveCommerceUtils.now();
		// abs also rejects a clock that moved backwards by less than 2000. For example, last 5000
		// and now 6500 give 1500, so the click is rejected and last stays 5000. With the initial
		// 0, a first call whose now is below 2000 returns false.
		if (Math.abs(now - lastClickTime) < 2000) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

}
