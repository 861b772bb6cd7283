/*
 * Consumes every type-6 event. Outside live mode it first asks the room provider to handle the
 * parsed room id together with the event's extra text, and tells the shopping controller when the
 * provider accepts. Other event types pass down the chain unchanged.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import android.text.TextUtils;

import com.bytedance.android.livesdk.livecommerce.ShoppingController;
import com.bytedance.android.livesdk.livecommerce.chain.Interceptor;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.bytedance.android.livesdkapi.commerce.room.LiveRoomProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class RoomCallbackInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeRedirect;
    private boolean isLive;
    private LiveRoomProvider roomCallback;
    private String roomIdText;
    private ShoppingController shoppingController;

    public RoomCallbackInterceptor(boolean z, String roomIdText, LiveRoomProvider liveRoomProvider, boolean isLive, ShoppingController shoppingController) {
        this.roomIdText = roomIdText;
        this.roomCallback = liveRoomProvider;
        this.isLive = isLive;
        this.shoppingController = shoppingController;
    }

    @Override
    public final boolean intercept(Chain chain) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeRedirect, false, 33831);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActionEvent request = chain.getRequest();
        // Type 6 never reaches later interceptors: every branch below it, including the failure
        // path, returns true.
        if (request.getType() == 6) {
            if (!this.isLive && this.roomCallback != null) {
                try {
                    // A null, empty or non-numeric room id throws NumberFormatException, which is
                    // caught below. For example "abc" stops here, while "123" goes on to the
                    // checks.
                    long parseLong = Long.parseLong(this.roomIdText);
                    String extra = request.getExtra();
                    // Only a positive id with non-empty extra text is offered to the provider. If
                    // handleRoom returns false, the controller is not told.
                    if (parseLong > 0 && !TextUtils.isEmpty(extra) && this.roomCallback.handleRoom(parseLong, extra)) {
                        this.shoppingController.onRoomHandled();
                    }
                } catch (Exception unused) {
                    return true;
                }
            }
            return true;
        }
        return chain.proceed(chain.getRequest());
    }
}
