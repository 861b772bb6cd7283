/*
 * Handles the buy action of the flash-promotion dialog that PromotionBubble.show builds. onBuy
 * reports the click three ways: a promotion-click report, an entrance-click event and a
 * product-click event. These use the bubble's room, anchor, source and seller id together with the
 * promotion's fields. It then dismisses the dialog, notifies the optional dismiss callback and
 * opens the link handed over by the dialog, using the stored context.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import com.bytedance.android.livesdk.livecommerce.DialogHelper;
import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.android.livesdk.livecommerce.dialog.ECFlashPromotionDialog;
import com.bytedance.android.livesdk.livecommerce.events.ClickProductEvent;
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceClickEvent;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion.PromotionBubble.DismissCallback;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PromotionActionListener implements ECFlashPromotionDialog.BuyListener {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * The bubble's public fields are read at click time, not copied here, so the events carry
	 * whatever roomId and anchorId the bubble holds when the user taps.
	 */
	final PromotionBubble bubble;
	final PromotionInfo promotionInfo;
	final DismissCallback dismissCallback;
	final Context context;

	PromotionActionListener(PromotionBubble bubble, PromotionInfo promotionInfo, DismissCallback dismissCallback, Context context) {
		this.bubble = bubble;
		this.promotionInfo = promotionInfo;
		this.dismissCallback = dismissCallback;
		this.context = context;
	}

	/**
	 * Each step runs in a fixed order: reports, then dismiss, then callback, then navigation. The
	 * link is opened only after the dialog is closed and the host has been told.
	 */
	@Override
	public final void onBuy(String link, DialogInterface dialog) {
		if (PatchProxy.isSupport(new Object[]{link, dialog}, this, patchRedirect, false, 33660)) {
			PatchProxy.accessDispatch(new Object[]{link, dialog}, this, patchRedirect, false, 33660);
			return;
		}
		LiveCommerceUtils.reportPromotionClick(bubble.roomId, bubble.anchorId,
				bubble.source, "", "landing_page",
				promotionInfo, true);
		new ProductEntranceClickEvent(
				bubble.anchorId
				, bubble.roomId
				, "live_bubble"
				, null
				, "not_report")
				.withCommodity(promotionInfo.productId
						, promotionInfo.sourceName
						, promotionInfo.extraParams)
				.send();

		PromotionInfo promotionInfo2 = promotionInfo;
		String str = bubble.anchorId;
		String str2 = bubble.roomId;
		String str3 = promotionInfo2.productId;
		String str4 = promotionInfo2.promotionId;
		String str5 = promotionInfo2.sourceName;
		String str6 = promotionInfo2.sourceType;
		String sellerIdString = bubble.getSellerIdString();
		// The last event field is chosen by the visible flag: true gives "seckill" and false gives
		// "nonactivity". The empty starting builder adds nothing else.
		StringBuilder sb = new StringBuilder("");

		PromotionInfo promotionInfo3 = promotionInfo;
		sb.append(promotionInfo3.visible ? "seckill" : "nonactivity");
		new ClickProductEvent(str
				, str2
				, str3
				, str4
				, str5
				, "live_bubble"
				, str6
				, sellerIdString
				, sb.toString()
				, promotionInfo3.extraParams).send();

		dialog.dismiss();
		DismissCallback dismissCallback = this.dismissCallback;
		// The callback comes from the host and may be null; the dialog is closed and the link
		// opened either way.
		if (dismissCallback != null) {
			dismissCallback.onDismissed();
		}
		DialogHelper.openUrl(context, link);
	}
}
