/*
 * Dismisses a dialog for PromotionBubble.hide; unless a patch redirect takes the call, it just
 * calls dismiss on the given dialog.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogDismisser {
	public static ChangeQuickRedirect patchRedirect;

	DialogDismisser() {
	}

	static void dismiss(Dialog dialog) {
		if (PatchProxy.isSupport(new Object[]{dialog}, null, patchRedirect, true, 33662)) {
			PatchProxy.accessDispatch(new Object[]{dialog}, null, patchRedirect, true, 33662);
			return;
		}
		dialog.dismiss();

	}
}
