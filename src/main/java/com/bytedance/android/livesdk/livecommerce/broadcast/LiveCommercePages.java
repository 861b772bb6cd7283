/*
 * Opens the live-shopping sheets, bubbles and cards that a host activity asks for, reading every
 * input from that activity's intent. open picks one page by name and builds its UI. For bubbles
 * and cards it stores the newest instance in a static field, which the activity's destroy clears
 * only if nothing newer has replaced it. The sku page is split in two: openSkuSheet fetches the
 * product in the background and posts it into an activity-scoped ViewModel, and showAnsweredSheet
 * must be observing that ViewModel for the sheet to appear, so an answer that arrives across a
 * rotation still reaches the live activity.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.BindCouponLauncher;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveFlashFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomCouponListFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.ECTransactionDetailsFragment;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.ECWebFragment;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.PromotionDetailRequest;
import com.bytedance.android.livesdk.livecommerce.config.LiveConfig;
import com.bytedance.android.livesdk.livecommerce.iron.ui.ECSkuDialogFragment;
import com.bytedance.android.livesdk.livecommerce.model.PromotionData;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.Bubble;
import com.bytedance.android.livesdk.livecommerce.iron.card.CouponCardManager;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.FrequencyGate;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion.DefaultBubble;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.promotion.PromotionBubble;

/**
 * The live room host's start of the live-shopping sheets: the host passes the page its intent
 * names (extra "commerce_page") and the room's ids from the same intent.
 */
public final class LiveCommercePages {
    /** The gate of the bubble the host showed last. */
    public static FrequencyGate bubbleGate;

    /**
     * Only static members are used; no instance is made.
     */
    private LiveCommercePages() {
    }

    /** The card manager the host started last. */
    public static CouponCardManager cardManager;

    /** The room and viewer as the host's intent gives them. */
    static final class IntentLiveConfig implements LiveConfig {
        private final FragmentActivity activity;

        IntentLiveConfig(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public String getAppVersion() {
            // A fixed version string, read neither from the intent nor from the package.
            return "1";
        }

        @Override
        public String getConfig(String key) {
            // Any config key is looked up as a string extra of the same name, so a missing extra
            // gives null.
            return activity.getIntent().getStringExtra(key);
        }

        @Override
        public String getRoomId() {
            return activity.getIntent().getStringExtra("room_id");
        }

        @Override
        public String getSessionId() {
            // Derived from the room id: room "42" gives "42-session", and with no room_id extra it
            // becomes "null-session". The bubble case of open builds the same string by hand.
            return getRoomId() + "-session";
        }

        @Override
        public String getUserId() {
            return activity.getIntent().getStringExtra("user_id");
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    /** The host's side of a bubble: over the activity's content, pointing at its shopping entrance. */
    static final class ActivityBubbleHost implements Bubble.Host {
        private final FragmentActivity activity;

        ActivityBubbleHost(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public View getAnchorView() {
            // findViewById returns null when the host layout lacks this view.
            return activity.findViewById(com.bytedance.android.livesdk.R.id.livesdk_host_products);
        }

        @Override
        public PromotionBubble.DismissCallback getCallback() {
            // No dismiss callback is offered to the bubble.
            return null;
        }

        @Override
        public ViewGroup getContainer() {
            // The activity's content root, so the bubble is laid over the whole room view.
            return activity.findViewById(android.R.id.content);
        }

        @Override
        public Context getContext() {
            return activity;
        }
    }

    public static void open(FragmentActivity activity, String page) {
        // A missing page opens nothing, and an unknown name falls to default, which also does
        // nothing.
        if (page == null) {
            return;
        }
        // Read raw, so it may be null, unlike values read through extra, which turn a missing
        // extra into an empty string.
        String roomId = activity.getIntent().getStringExtra("room_id");
        switch (page) {
            case "bind_coupon":
                new BindCouponLauncher().show(activity.getSupportFragmentManager(), roomId,
                        activity.getIntent().getStringExtra("cipher_text"), activity.getIntent().getStringExtra("bind_notice"), null);
                break;
            case "coupon_list":
                LiveRoomCouponListFragment.newInstance(roomId, activity.getIntent().getStringExtra("anchor_id"))
                        .show(activity.getSupportFragmentManager(), "live_room_coupon_list");
                break;
            case "transaction_details":
                ECTransactionDetailsFragment.show(activity.getSupportFragmentManager(), roomId, activity.getIntent().getStringExtra("anchor_id"));
                break;
            case "web":
                ECWebFragment.newInstance(activity.getIntent().getStringExtra("title"), activity.getIntent().getStringExtra("url"))
                        .show(activity.getSupportFragmentManager(), "ec_web_fragment");
                break;
            case "flash":
                // Stored on the shared manager before the sheet is built.
                ECLivePromotionManager.getInstance().url = extra(activity, "category_url");
                LiveFlashFragment flashSheet = LiveFlashFragment.Companion.newInstance(extra(activity, "anchor_id"), extra(activity, "sec_anchor_id"), roomId,
                        extra(activity, "category_name"), extra(activity, "category_id"), extra(activity, "target_id"),
                        System.currentTimeMillis());
                // The picture the anchor picked, as a file: URI.
                flashSheet.setImageUrl(extra(activity, "image_url"));
                flashSheet.show(activity.getSupportFragmentManager(), "live_flash_fragment");
                break;
            case "product_bubble":
            case "flash_dialog":
                // The viewer's product bubble over the shopping entrance (type 2), or the flash-sale dialog (type 1).
                boolean flash = page.equals("flash_dialog");
                // A new gate on each call; bubbleGate is then pointed at this newest one.
                FrequencyGate gate = new FrequencyGate(60_000L);
                String sessionId = roomId + "-session";
                gate.bubble = flash ? new PromotionBubble(roomId, extra(activity, "anchor_id"), "live", 0)
                        : new DefaultBubble(roomId, sessionId, extra(activity, "promotion_id"), System.currentTimeMillis());
                gate.host = new ActivityBubbleHost(activity);
                // The promotion id here is read raw and may be null. The last two arguments are
                // both 1 for flash_dialog and both 2 for product_bubble.
                gate.tryShowBubble(roomId, sessionId, activity.getIntent().getStringExtra("promotion_id"), flash ? 1 : 2, flash ? 1 : 2);
                bubbleGate = gate;
                activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    // The identity check protects a later gate: if another open stored its gate in
                    // the meantime, destroying this activity leaves bubbleGate alone.
                    if (event == Lifecycle.Event.ON_DESTROY && bubbleGate == gate) {
                        bubbleGate = null;
                    }
                });
                break;
            case "popup_card":
                // The viewer's pop-up product card at the bottom of the room.
                CouponCardManager cards = new CouponCardManager(activity.findViewById(android.R.id.content));
                cards.setLiveConfig(new IntentLiveConfig(activity));
                cards.fetchCard();
                cardManager = cards;
                activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    // Same identity rule as for bubbleGate: only this activity's own card manager
                    // is cleared.
                    if (event == Lifecycle.Event.ON_DESTROY && cardManager == cards) {
                        cardManager = null;
                    }
                });
                break;
            case "product_list":
                // The room's product list: the anchor's own (extra "is_anchor"), else the viewer's.
                if (activity.getIntent().hasExtra("flash_buy_url")) {
                    ECLivePromotionManager.getInstance().liveFlashBuyUrl = extra(activity, "flash_buy_url");
                }
                // is_anchor and before_live default to false when absent, which gives the viewer's
                // list.
                LiveRoomPromotionListFragment.newInstance(roomId, extra(activity, "anchor_id"),
                        activity.getIntent().getBooleanExtra("is_anchor", false), activity.getIntent().getBooleanExtra("before_live", false))
                        .show(activity.getSupportFragmentManager(), "live_room_promotion_list");
                break;
            case "sku":
                // The viewer's SKU sheet of a product (as the product list opens it on "buy").
                openSkuSheet(activity, roomId, extra(activity, "anchor_id"), extra(activity, "promotion_id"));
                break;
            default:
                break;
        }
    }

    /** The `sku` page's product once it answered; kept with the room across a turn of the phone. */
    public static final class SkuPageAnswer extends ViewModel {
        /**
         * Held in the activity's ViewModel store, so it outlives a recreation of the activity on a
         * configuration change, while fragments and observers are rebuilt.
         */
        final MutableLiveData<PromotionData> product = new MutableLiveData<>();
    }

    /** The host's every create: an answered `sku` page shows its sheet on the room as it is now (also one made again). */
    public static void showAnsweredSheet(FragmentActivity activity) {
        // This method and openSkuSheet get the same ViewModel for the activity, so they share this
        // one LiveData.
        MutableLiveData<PromotionData> answer = ViewModelProviders.of(activity).get(SkuPageAnswer.class).product;
        answer.observe(activity, data -> {
            if (data != null) {
                // The value is cleared before showing because LiveData redelivers its current
                // value to each new observer; the observer a recreated activity adds then sees
                // null and does not show the sheet a second time.
                answer.setValue(null);
                ECSkuDialogFragment sheet = new ECSkuDialogFragment();
                sheet.setSkuInfo(data);
                sheet.show(activity.getSupportFragmentManager(), "ec_sku_dialog");
            }
        });
    }

    private static void openSkuSheet(FragmentActivity activity, String roomId, String anchorId, String promotionId) {
        // Taken up front so the callback writes to the ViewModel a recreated activity also gets,
        // not to anything that belongs only to this activity instance.
        MutableLiveData<PromotionData> answer = ViewModelProviders.of(activity).get(SkuPageAnswer.class).product;
        CouponApi.request("ttlive_promotion_detail", new PromotionDetailRequest(promotionId)).continueWith(task -> {
            // A failed request or a finishing activity shows nothing. An activity recreated for a
            // configuration change is not finishing, so its answer still goes to the ViewModel.
            if (task.isFaulted() || activity.isFinishing()) {
                return null;
            }
            // On success, the result's promotion is turned into PromotionData in two steps; when
            // that gives null, no sheet appears.
            PromotionData data = LiveCommerceUtils.promotionInfoToPromotionData(LiveCommerceUtils.toPromotionInfo(task.getResult().promotion));
            if (data != null) {
                // Room and anchor come from this intent, not from the reply.
                data.roomId = roomId;
                data.authorId = anchorId;
                // setValue needs the main thread, which Task.UI_THREAD_EXECUTOR on the
                // continuation provides; the observer registered in showAnsweredSheet then shows
                // the sheet.
                answer.setValue(data);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static String extra(FragmentActivity activity, String name) {
        // A missing extra becomes an empty string, so callers never get null from here.
        String value = activity.getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }
}
