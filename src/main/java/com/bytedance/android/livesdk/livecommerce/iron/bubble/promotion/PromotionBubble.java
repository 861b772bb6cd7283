/*
 * Shows a product promotion as a flash-promotion dialog and tracks that dialog through a weak
 * reference. show converts the Promotion and closes any previous dialog. It then fills and shows a
 * new dialog with PromotionActionListener and PromotionCancelListener attached, sends entrance and
 * product show events, and stores the dialog last. isShowing, hide and release all read that
 * reference through getDialog. Both canShow and show accept only type 1. The public roomId,
 * anchorId and source fields are read by the listeners when the user acts.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import android.app.Dialog;
import android.content.Context;

import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.bytedance.android.livesdk.livecommerce.dialog.ECFlashPromotionDialog;
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceShowEvent;
import com.bytedance.android.livesdk.livecommerce.events.ShowProductEvent;
import com.bytedance.android.livesdk.livecommerce.image.ImageLoader;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class PromotionBubble implements Bubble {

	/**
	 * 消失回调，由外部接受
	 */
	public interface DismissCallback {
		/**
		 * Called by PromotionActionListener and PromotionCancelListener after they dismiss the
		 * dialog; the host supplies it and it may be null.
		 */
		void onDismissed();
	}

	public static ChangeQuickRedirect patchRedirect;
	/**
	 * A weak reference does not keep the dialog, or the context it holds, alive; it is cleared
	 * before being replaced and on release.
	 */
	private WeakReference<Dialog> dialogRef;
	public String roomId;
	public String anchorId;
	public String source;
	/**
	 * Raw seller id; getSellerIdString converts it only when it is positive, and release resets it
	 * to 0.
	 */
	private long sellerId;

	public PromotionBubble(String roomId, String anchorId, String source, long sellerId) {
		this.roomId = roomId;
		this.anchorId = anchorId;
		this.source = source;
		this.sellerId = sellerId;
	}

	/**
	 * Null when no dialog has been stored, after release, or once the referenced dialog has been
	 * garbage collected.
	 */
	private Dialog getDialog() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 33665)) {
			return (Dialog) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 33665);
		}
		return dialogRef != null ? dialogRef.get() : null;
	}

	/**
	 * A null promotion or any type other than 1 returns at once and leaves the current dialog as
	 * it is.
	 */
	@Override
	public final void show(Promotion promotion, Host host, int type) {
		if (PatchProxy.isSupport(new Object[]{promotion, host, type}, this, patchRedirect, false, 33669)) {
			PatchProxy.accessDispatch(new Object[]{promotion, host, type}, this, patchRedirect, false, 33669);
			return;
		}
		if (promotion == null || type != 1) {
			return;
		}

		final Context context = host.getContext();
		DismissCallback dismissCallback = host.getCallback();
		// A second patch check covers the stage that uses the context and callback; if it is
		// claimed, nothing below runs.
		if (PatchProxy.isSupport(new Object[]{promotion, context, dismissCallback}, this, patchRedirect, false, 33666)) {
			PatchProxy.accessDispatch(new Object[]{promotion, context, dismissCallback}, this, patchRedirect, false, 33666);
			return;
		}
		// A null conversion result, or a host without a context, also returns before the current
		// dialog is touched.
		final PromotionInfo promotionInfo = LiveCommerceUtils.toPromotionInfo(promotion);
		if (promotionInfo == null) {
			return;
		}
		if (context == null) {
			return;
		}
		// The previous dialog from this bubble is dismissed, if still showing, before the new one
		// is built.
		hide();
		ECFlashPromotionDialog dialog = new ECFlashPromotionDialog(context);
		// Fills the dialog from promotionInfo: title label, price text, stock text from a string
		// resource, action label and the two images. The fields are set only when the assigned
		// promotion is non-null.
		if (PatchProxy.isSupport(new Object[]{promotionInfo}, dialog, ECFlashPromotionDialog.changeRedirect, false, 33250)) {
			PatchProxy.accessDispatch(new Object[]{promotionInfo}, dialog, ECFlashPromotionDialog.changeRedirect, false, 33250);
		} else {
			dialog.promotion = promotionInfo;
			if (dialog.promotion != null) {
				dialog.titleView.setText(promotionInfo.label);
				dialog.priceView.setPriceText(promotionInfo.priceText);
				dialog.subtitleView.setText(dialog.getContext().getResources().getString(2131562435, promotionInfo.stock));
				dialog.actionView.setText(promotionInfo.entranceLabel);
				ImageLoader.loadImageWithCorners(dialog.bannerImage, promotionInfo.bannerUrl, dialog.getDialogType(), dialog.getDialogType(), 0, 0);
				ImageLoader.loadImageWithCorners(dialog.logoImage, promotionInfo.sourceId, dialog.getDialogType(), 0, dialog.getDialogType(), 0);
			}
		}

		PromotionInfo promotionInfo3 = promotionInfo;
		// Both listeners get this bubble, the same promotionInfo and the host's callback, so buy
		// and close events report the same product and ids.
		dialog.onBuyListener = new PromotionActionListener(this, promotionInfo3, dismissCallback, context);

		PromotionInfo promotionInfo4 = promotionInfo;
		dialog.onCloseListener = new PromotionCancelListener(this, promotionInfo4, dismissCallback);

		// The show events are sent only after show() has been called on the dialog.
		dialog.show();

		new ProductEntranceShowEvent(
				anchorId
				, roomId
				, "live_bubble")
				.withCommodity(promotionInfo4.productId
						, promotionInfo4.sourceName
						, promotionInfo4.extraParams)
				.send();

		Map<String, String> extraParams = promotionInfo3.extraParams;
		String str = anchorId;
		String str2 = roomId;
		String str3 = promotionInfo3.productId;
		String str4 = promotionInfo3.promotionId;
		String str5 = promotionInfo3.sourceName;
		String str6 = promotionInfo3.sourceType;
		String sellerIdString = getSellerIdString();
		StringBuilder sb = new StringBuilder("");
		// Same "seckill"/"nonactivity" rule as the click event in PromotionActionListener, so show
		// and click events carry matching labels.
		sb.append(promotionInfo3.visible ? "seckill" : "nonactivity");
		new ShowProductEvent(extraParams, str, str2, str3, str4, str5, "live_bubble", str6, sellerIdString, sb.toString()).send();
		// The new dialog is recorded last, after it is shown and the events are sent. If this
		// redirect claims the step, dialogRef keeps its earlier value.
		if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 33670)) {
			PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 33670);
			return;
		}
		// The old reference is cleared before being replaced, so it no longer points at the
		// replaced dialog.
		if (dialogRef != null) {
			dialogRef.clear();
		}
		dialogRef = new WeakReference<>(dialog);
	}

	@Override
	public final boolean isShowing() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 33663)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 33663)).booleanValue();
		}
		Dialog dialog = getDialog();
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Uses the same type filter as show, so a caller that checks canShow first never has show
	 * return early because of the type.
	 */
	@Override
	public final boolean canShow(int type) {
		return type == 1;
	}

	/**
	 * Dismisses only a dialog that is still referenced and showing. With no dialog, or when called
	 * a second time, it does nothing.
	 */
	@Override
	public final void hide() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 33664)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 33664);
			return;
		}
		Dialog dialog = getDialog();
		if (dialog != null && dialog.isShowing()) {
			DialogDismisser.dismiss(dialog);
		}
	}

	/**
	 * Dismisses any showing dialog, drops the reference and clears the ids. Afterwards isShowing
	 * returns false and getSellerIdString returns "0" until the fields are set again; source is
	 * kept.
	 */
	@Override
	public final void release() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 33668)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 33668);
			return;
		}
		hide();
		if (dialogRef != null) {
			dialogRef.clear();
			dialogRef = null;
		}
		roomId = null;
		anchorId = null;
		sellerId = 0;
	}

	public final String getSellerIdString() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 33667)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 33667);
		}
		// Non-positive ids give "0" without calling toSellerId; for example sellerId 0 or -5
		// yields "0". A positive id is converted by LiveCommerceUtils.toSellerId and then turned
		// into a string.
		return sellerId > 0 ? String.valueOf(LiveCommerceUtils.toSellerId(sellerId)) : "0";
	}
}
