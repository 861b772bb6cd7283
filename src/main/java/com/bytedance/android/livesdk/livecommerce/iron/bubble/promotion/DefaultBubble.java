/*
 * Shows one product bubble above an anchor view inside a FrameLayout container, sends show and
 * click events, and removes the bubble on click or after a timed delay. show() converts the
 * Promotion, checks canShow(), hides any earlier bubble, positions and attaches a new
 * PromotionBubbleView, then stores a weak reference to it and starts a cancellable delay whose
 * continuation calls hide(). lastShownTime, bubbleRef and cancellationSource are shared by show,
 * canShow, hide, isShowing and release. Each method first calls PatchProxy with patchRedirect and
 * returns the proxied result when that call reports isSupported. After release() the ids used in
 * events are null and the cooldown is reset.
 */
package com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import bolts.Task;
import bolts.CancellationTokenSource;
import bolts.Continuation;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.Campaign;
import com.bytedance.android.livesdk.livecommerce.api2.CampaignResponse;
import com.bytedance.android.livesdk.livecommerce.api2.Promotion;
import com.bytedance.android.livesdk.livecommerce.events.ClickProductEvent;
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceClickEvent;
import com.bytedance.android.livesdk.livecommerce.events.ProductEntranceShowEvent;
import com.bytedance.android.livesdk.livecommerce.events.ShowProductEvent;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble;
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils;
import com.bytedance.android.livesdk.livecommerce.view.bubble.PromotionBubble;
import com.bytedance.android.livesdk.livecommerce.view.bubble.PromotionBubbleView;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public final class DefaultBubble implements Bubble {
    /**
     * When a replacement is registered here, each PatchProxy.proxy call below reports isSupported,
     * and its result is used instead of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public String promotionId;
    public String roomId;
    public String sessionId;
    /**
     * Holds the shown view weakly, so the view can be collected once it is gone; getBubbleView
     * then yields null.
     */
    private WeakReference<View> bubbleRef;
    /**
     * Token source for the current auto-hide delay. show replaces it on each call, and hide and
     * release cancel it and set it to null.
     */
    private CancellationTokenSource cancellationSource;
    /**
     * Epoch millis of the last successful show. It is 0 until the first show and again after
     * release, and canShow uses it for the 30 second cooldown.
     */
    private long lastShownTime;
    /**
     * Only feeds getFormattedId; a value of 0 or less makes that id "0".
     */
    private long startTime;

    public DefaultBubble(String roomId, String sessionId, String promotionId, long startTime) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.promotionId = promotionId;
        this.startTime = startTime;
    }

    /**
     * True only for display types 1 and 2. These get the cooldown in canShow and the 5000 ms
     * auto-hide; every other type waits 10000 ms.
     */
    private static boolean isDisplayType(int i) {
        if (i != 1) {
            return i != 2 ? false : true;
        }
        return true;
    }

    /**
     * Returns null when no bubble was shown, when release dropped the reference, or when the view
     * was collected.
     */
    private View getBubbleView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33656);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        WeakReference<View> weakReference = this.bubbleRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override // com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble
    public final void show(Promotion promotion, Bubble.Host host, int i) {
        // A null promotion makes show do nothing. host is dereferenced without a check, so it must
        // be non-null.
        if (!PatchProxy.proxy(new Object[]{promotion, host, Integer.valueOf(i)}, this, patchRedirect, false, 33659).isSupported && promotion != null) {
            ViewGroup container = host.getContainer();
            View anchorView = host.getAnchorView();
            // A second proxy check can take over the whole placement step and skip everything
            // below.
            if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i), container, anchorView, promotion}, this, patchRedirect, false, 33650).isSupported) {
                PromotionInfo promotionInfo = LiveCommerceUtils.toPromotionInfo(promotion);
                // Nothing is shown unless the anchor exists, the promotion converts, and the
                // container is a FrameLayout, because the gravity and margins below use
                // FrameLayout.LayoutParams.
                if (anchorView != null && promotionInfo != null && (container instanceof FrameLayout)) {
                    FrameLayout frameLayout = (FrameLayout) container;
                    Context context = anchorView.getContext();
                    if (context != null && canShow(i)) {
                        // Detaches any earlier bubble and cancels its timer, so this instance
                        // keeps at most one attached view.
                        hide();
                        // Display type 3 sends a null card type in the click event; every other
                        // type sends "full_screen_card".
                        String cardType = i == 3 ? null : "full_screen_card";
                        // Both show events are sent before the view is built or attached, using
                        // this instance's session and room ids.
                        new ProductEntranceShowEvent(this.sessionId, this.roomId, "live_bubble").withCommodity(promotionInfo.productId, promotionInfo.sourceName, promotionInfo.extraParams).send();
                        new ShowProductEvent(promotionInfo.extraParams, this.sessionId, this.roomId, promotionInfo.productId, promotionInfo.promotionId, promotionInfo.sourceName, "live_bubble", promotionInfo.sourceType, getFormattedId(), promotionInfo.visible ? "seckill" : "nonactivity").send();
                        // A new view is built on each show. The PromotionBubble handle is also
                        // given to the campaign callback, which updates this same view later.
                        PromotionBubble createPromotionBubble = new PromotionBubbleView(context);
                        View bubbleView = createPromotionBubble.getBubbleView();
                        createPromotionBubble.setPromotion(promotionInfo);
                        bubbleView.setOnClickListener(new BubbleClickListener(this, promotionInfo, cardType));
                        int[] iArr = new int[2];
                        anchorView.getLocationOnScreen(iArr);
                        int[] iArr2 = new int[2];
                        frameLayout.getLocationOnScreen(iArr2);
                        int height = frameLayout.getHeight();
                        // The screen positions of the anchor and container are subtracted below,
                        // so the margins are relative to the container.
                        int i2 = iArr[1];
                        int i3 = iArr2[1];
                        int i4 = iArr[0];
                        int i5 = iArr2[0];
                        // The bubble wraps its content and is pinned to the container's bottom, so
                        // bottomMargin sets how high it sits.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.BOTTOM;
                        // The anchor's top sits i2 - i3 pixels below the container's top, so this
                        // margin puts the bubble's bottom at the anchor's top edge. Example:
                        // container height 1000, container top 200, anchor top 900 gives 1000 -
                        // 700 = 300.
                        layoutParams.bottomMargin = (height - (i2 - i3)) + 0;
                        if (LiveCommerceUtils.needsTopOffset()) {
                            layoutParams.bottomMargin += LiveCommerceUtils.dip2Px(frameLayout.getContext(), 6.5f);
                        }
                        // Measuring with unspecified specs gives the natural width before the view
                        // is attached; both the centering and the clamp need that width.
                        bubbleView.measure(0, 0);
                        // center the bubble horizontally over the anchor view
                        int[] iArr3 = {(int) (((float) (i4 - i5)) + (((float) anchorView.getWidth()) / 2.0f) - (((float) bubbleView.getMeasuredWidth()) / 2.0f))};
                        Context context2 = bubbleView.getContext();
                        int measuredWidth = bubbleView.getMeasuredWidth();
                        // largest left margin that keeps the bubble 10dp away from the right screen edge
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context2, measuredWidth}, this, patchRedirect, false, 33651);
                        int intValue;
                        if (proxy.isSupported) {
                            intValue = (Integer) proxy.result;
                        } else {
                            int edgeMargin = LiveCommerceUtils.dip2Px(context2, 10.0f);
                            // The screen width comes from the display metrics, or is 0 when the
                            // context is null, unless ScreenUtils' own proxy answers first.
                            PatchProxyResult screenProxy = PatchProxy.proxy(new Object[]{context2}, null, ScreenUtils.patchRedirect, true, 34150);
                            int screenWidth;
                            if (screenProxy.isSupported) {
                                screenWidth = (Integer) screenProxy.result;
                            } else if (context2 != null) {
                                screenWidth = context2.getResources().getDisplayMetrics().widthPixels;
                            } else {
                                screenWidth = 0;
                            }
                            // Example: screen width 1080, bubble 300, and 10 dp as 30 px gives a
                            // limit of 750.
                            intValue = screenWidth - measuredWidth - edgeMargin;
                        }
                        // The clamp acts at the right edge. The arrow is moved by the overflow so
                        // it still points at the anchor centre; for example, 800 against a limit
                        // of 750 shifts the arrow by 50 and sets the margin to 750.
                        if (iArr3[0] > intValue) {
                            if (bubbleView instanceof PromotionBubbleView) {
                                ((PromotionBubbleView) bubbleView).setArrowOffset(iArr3[0] - intValue);
                            }
                            iArr3[0] = intValue;
                        }
                        layoutParams.leftMargin = iArr3[0];
                        frameLayout.addView(bubbleView, layoutParams);
                        // For campaign promotions, campaign details load asynchronously and are
                        // written into the already attached view when they arrive.
                        if (promotion.campaign) {
                            ECLivePromotionManager.getInstance().fetchCampaigns(promotion.promotionId, new CampaignCallback(this, createPromotionBubble));
                        }
                        // This bookkeeping runs under its own proxy check. It stamps lastShownTime
                        // for every display type, so a type 3 show also starts the cooldown for
                        // types 1 and 2.
                        if (!PatchProxy.proxy(new Object[]{bubbleView, Integer.valueOf(i)}, this, patchRedirect, false, 33652).isSupported && bubbleView != null) {
                            this.lastShownTime = LiveCommerceUtils.currentTimeMillis();
                            WeakReference<View> weakReference = this.bubbleRef;
                            if (weakReference != null) {
                                weakReference.clear();
                            }
                            this.bubbleRef = new WeakReference<>(bubbleView);
                            // hide the bubble automatically after the display time has passed
                            Task.delay(isDisplayType(i) ? 5000 : 10000, (this.cancellationSource = new CancellationTokenSource()).getToken()).onSuccess(new AutoHideContinuation(this), Task.UI_THREAD_EXECUTOR);
                        }
                    }
                }
            }
        }
    }

    /**
     * Id for the show and click events: the result of LiveCommerceUtils.formatId(startTime) as a
     * string, or "0" when startTime is not positive, as after release.
     */
    public final String getFormattedId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33657);
        return proxy.isSupported ? (String) proxy.result : this.startTime > 0 ? String.valueOf(LiveCommerceUtils.formatId(this.startTime)) : "0";
    }

    @Override // com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble
    public final boolean isShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33654);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The bubble counts as showing only while its view is still reachable and attached to a
        // parent.
        View bubbleView = getBubbleView();
        return (bubbleView == null || bubbleView.getParent() == null) ? false : true;
    }

    @Override // com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble
    public final boolean canShow(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 33653);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Display type 3 skips both the type check and the cooldown.
        if (i == 3) {
            return true;
        }
        // Types 1 and 2 are refused within 30000 ms of the last show, inclusive: with a show at t,
        // a request at t + 30000 is refused and one at t + 30001 is allowed. All other types are
        // refused.
        if (!isDisplayType(i) || (this.lastShownTime > 0 && LiveCommerceUtils.currentTimeMillis() - this.lastShownTime <= 30000)) {
            return false;
        }
        return true;
    }

    @Override // com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble
    public final void hide() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33655).isSupported) {
            // The source is read and set to null before it is cancelled, so a later hide or
            // release finds nothing left to cancel.
            CancellationTokenSource gVar = this.cancellationSource;
            this.cancellationSource = null;
            if (gVar != null) {
                gVar.cancel();
            }
            View bubbleView = getBubbleView();
            if (bubbleView != null) {
                // Stops any running animation, then detaches the view. bubbleRef is kept, so
                // getBubbleView can still return the detached view, while isShowing reports false.
                bubbleView.clearAnimation();
                ViewParent parent = bubbleView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(bubbleView);
                }
            }
        }
    }

    @Override // com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble
    public final void release() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33658).isSupported) {
            // Detaches the view first. Afterwards the reference and all ids are dropped, and
            // zeroing lastShownTime lifts the cooldown for the next show.
            hide();
            WeakReference<View> weakReference = this.bubbleRef;
            if (weakReference != null) {
                weakReference.clear();
                this.bubbleRef = null;
            }
            CancellationTokenSource gVar = this.cancellationSource;
            this.cancellationSource = null;
            if (gVar != null) {
                gVar.cancel();
            }
            this.roomId = null;
            this.sessionId = null;
            this.promotionId = null;
            this.lastShownTime = 0;
            this.startTime = 0;
        }
    }

    /**
     * Calls hide() when run, subject to its own proxy check.
     */
    public Runnable hideRunnable = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void run() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33646).isSupported) {
                DefaultBubble.this.hide();
            }
        }
    };

    /**
     * Click handler for one shown bubble. It carries the converted promotion and the card type
     * chosen in show.
     */
    static final class BubbleClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;

        BubbleClickListener(DefaultBubble defaultBubble, PromotionInfo promotionInfo, String cardType) {
            this.defaultBubble = defaultBubble;
            this.promotionInfo = promotionInfo;
            this.cardType = cardType;
        }

        final DefaultBubble defaultBubble;
        final String cardType;
        final PromotionInfo promotionInfo;

        @Override
        public final void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 33647).isSupported) {
                // Room, session and promotion ids are read from the bubble when the click happens,
                // not when it was shown.
                LiveCommerceUtils.reportPromotionClick(this.defaultBubble.roomId, this.defaultBubble.sessionId, this.defaultBubble.promotionId, "", "", this.promotionInfo, false);
                // Opens the promotion, then removes the bubble and cancels its auto-hide before
                // the two click events are sent.
                LiveCommerceUtils.openPromotion(view.getContext(), this.promotionInfo);
                this.defaultBubble.hide();
                new ProductEntranceClickEvent(this.defaultBubble.sessionId, this.defaultBubble.roomId, "live_bubble", this.cardType, "not_report").withCommodity(this.promotionInfo.productId, this.promotionInfo.sourceName, this.promotionInfo.extraParams).send();
                new ClickProductEvent(this.defaultBubble.sessionId, this.defaultBubble.roomId, this.promotionInfo.productId, this.promotionInfo.promotionId, this.promotionInfo.sourceName, "live_bubble", this.promotionInfo.sourceType, this.defaultBubble.getFormattedId(), this.promotionInfo.visible ? "seckill" : "nonactivity", this.promotionInfo.extraParams).send();
            }
        }
    }

    /**
     * Receives the campaign fetch result for one bubble and updates that bubble's view.
     */
    static final class CampaignCallback implements Callback2 {
        public static ChangeQuickRedirect patchRedirect;
        final PromotionBubble promotionBubble;

        CampaignCallback(DefaultBubble defaultBubble, PromotionBubble promotionBubble) {
            this.defaultBubble = defaultBubble;
            this.promotionBubble = promotionBubble;
        }

        final DefaultBubble defaultBubble;

        @Override
        public final void onSuccess(Object obj) {
            CampaignResponse campaignResponse = (CampaignResponse) obj;
            // A null response or an empty campaign list leaves the bubble unchanged; only the
            // first campaign is considered.
            if (!PatchProxy.proxy(new Object[]{campaignResponse}, this, patchRedirect, false, 33648).isSupported && campaignResponse != null && !CollectionUtils.isEmpty(campaignResponse.campaigns)) {
                Campaign campaign = campaignResponse.campaigns.get(0);
                long serverTime = campaignResponse.serverTime;
                // The campaign is checked and converted against the server time from the response,
                // not the device clock.
                if (LiveCommerceUtils.isCampaignValid(campaign, serverTime)) {
                    this.promotionBubble.setCampaignInfo(LiveCommerceUtils.toCampaignInfo(campaign, serverTime));
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
        }
    }

    /**
     * Hides the product bubble once its display time is over (not run when the wait was cancelled).
     */
    static final class AutoHideContinuation implements Continuation<Void, Void> {
        final DefaultBubble defaultBubble;

        AutoHideContinuation(DefaultBubble defaultBubble) {
            this.defaultBubble = defaultBubble;
        }

        @Override
        public final Void then(Task<Void> task) {
            this.defaultBubble.hide();
            return null;
        }
    }
}
