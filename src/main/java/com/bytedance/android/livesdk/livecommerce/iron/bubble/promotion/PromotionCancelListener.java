/*
 * Handles the close action of the flash-promotion dialog built by PromotionBubble.show. onClose
 * sends a bubble-dismiss tracking event and then dismisses the dialog. The event uses the
 * promotion's extra params, product id and source name plus the bubble's current anchor and room
 * ids. It then notifies the optional dismiss callback.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import android.content.DialogInterface;

import com.bytedance.android.livesdk.livecommerce.dialog.ECFlashPromotionDialog;
import com.bytedance.android.livesdk.livecommerce.events.BubbleDismissTracker;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion.PromotionBubble.DismissCallback;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PromotionCancelListener implements ECFlashPromotionDialog.CloseListener {
	public static ChangeQuickRedirect patchRedirect;
	final PromotionBubble bubble;
	final PromotionInfo promotionInfo;
	final DismissCallback dismissCallback;

	PromotionCancelListener(PromotionBubble bubble, PromotionInfo promotionInfo, DismissCallback dismissCallback) {
		this.bubble = bubble;
		this.promotionInfo = promotionInfo;
		this.dismissCallback = dismissCallback;
	}

	@Override
	public final void onClose(DialogInterface dialog) {
		if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 33661)) {
			PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 33661);
			return;
		}
		// The event is sent before the dialog is dismissed, and it reads the bubble's ids at close
		// time rather than when this listener was built.
		new BubbleDismissTracker(
				promotionInfo.extraParams
				, bubble.anchorId
				, bubble.roomId
				, promotionInfo.productId
				, promotionInfo.sourceName
		).send();
		dialog.dismiss();
		DismissCallback dismissCallback = this.dismissCallback;
		// A null callback is allowed; the dialog is closed either way.
		if (dismissCallback != null) {
			dismissCallback.onDismissed();
		}
	}
}
