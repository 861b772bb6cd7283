/*
 * Builds a fixed, ordered list of seven interceptors in the constructor and passes each incoming
 * ActionEvent through a new RealChain that starts at index 0. The chain's result tells the caller
 * whether the event was consumed. The platform-type, type-two-gift and type-four interceptors
 * share one FrequencyGate, so they work on the same gate state. The room-callback interceptor is
 * given this controller, and onRoomHandled counts room jumps, which getHandledRooms reports.
 */
package com.bytedance.android.livesdk.livecommerce;

import android.content.Context;

import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveRoomPromotionListFragment;
import com.bytedance.android.livesdk.livecommerce.chain.Interceptor;
import com.bytedance.android.livesdk.livecommerce.chain.RealChain;
import com.bytedance.android.livesdk.livecommerce.config.LiveConfig;
import com.bytedance.android.livesdk.livecommerce.interceptor.PlatformTypeInterceptor;
import com.bytedance.android.livesdk.livecommerce.interceptor.PromotionInterceptor;
import com.bytedance.android.livesdk.livecommerce.interceptor.RoomCallbackInterceptor;
import com.bytedance.android.livesdk.livecommerce.interceptor.ScreenshotInterceptor;
import com.bytedance.android.livesdk.livecommerce.interceptor.StatisticsInterceptor;
import com.bytedance.android.livesdk.livecommerce.interceptor.TypeFourInterceptor;
import com.bytedance.android.livesdk.livecommerce.interceptor.TypeTwoGiftInterceptor;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.FrequencyGate;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.bytedance.android.livesdkapi.commerce.listener.ActionListener;
import com.bytedance.android.livesdkapi.commerce.room.LiveRoomProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's shopping side: runs each commerce message through the interceptor chain
 * (statistics, frequency gates, screenshot, room jump, off-shelf).
 */
public class ShoppingController {
    /**
     * The order of adds in the constructor is the order a chain walks the interceptors, with
     * statistics first and the promotion interceptor last.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Starts at 0 and changes only through onRoomHandled.
     */
    private int handledRooms;

    /**
     * isAnchor: this side is the anchor's (live) rather than a viewer's.
     */
    public ShoppingController(Context context, LiveConfig config, boolean isAnchor, LiveRoomProvider roomProvider,
                              ActionListener stateListener,
                              com.bytedance.android.livesdkapi.commerce.callback.ActionListener pluginListener,
                              LiveRoomPromotionListFragment promotionList) {
        // A single instance is handed to three interceptors, so each of them sees what the others
        // have recorded in it.
        FrequencyGate gate = new FrequencyGate(60_000L);
        String roomId = config.getRoomId();
        interceptors.add(new StatisticsInterceptor(config, stateListener));
        interceptors.add(new PlatformTypeInterceptor(isAnchor, gate));
        interceptors.add(new TypeTwoGiftInterceptor(isAnchor, gate));
        interceptors.add(new TypeFourInterceptor(isAnchor, gate));
        interceptors.add(new ScreenshotInterceptor(context, false, roomId, roomProvider));
        // This is the only interceptor that gets a reference back to this controller.
        interceptors.add(new RoomCallbackInterceptor(false, roomId, roomProvider, isAnchor, this));
        interceptors.add(new PromotionInterceptor(promotionList, pluginListener));
    }

    /** Returns true when an interceptor consumed the message. */
    public boolean onActionEvent(ActionEvent event) {
        try {
            // A new chain is built for every event, so no chain position carries over from one
            // event to the next.
            return new RealChain(interceptors, 0, event).proceed(event);
        } catch (Exception e) {
            // An exception from any interceptor is reported as not consumed rather than passed to
            // the caller.
            return false;
        }
    }

    /** The host jumped to the room a message pointed at. */
    public void onRoomHandled() {
        handledRooms++;
    }

    public int getHandledRooms() {
        return handledRooms;
    }
}
