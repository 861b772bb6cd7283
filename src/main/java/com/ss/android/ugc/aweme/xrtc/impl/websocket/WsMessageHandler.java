/*
 * Receives websocket messages through an EventBus subscription and forwards those of type 1016 to
 * the XR message dispatcher after the XRTC SDK is initialized. onReceivedMsgEvent ignores null
 * events and every other type. For 1016 it asks XRtcSdkInitializer to initialize with WS_MSG as
 * the trigger source. On success it wraps the event's seqId and payload in a WsMessage.
 */
package com.ss.android.ugc.aweme.xrtc.impl.websocket;

import com.bytedance.android.xr.xrsdk_api.base.message.MessageDispatcher;
import com.bytedance.android.xr.xrsdk_api.base.message.WsMessage;
import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer;
import com.ss.android.ugc.aweme.xrtc_api.XrMsgCallback;
import com.ss.android.websocket.ws.event.ReceivedMsgEvent;

import my.maya.core.service.registry.ServiceRegistry;

import org.greenrobot.eventbus.Subscribe;

/**
 * websocket 事件回调处理
 */

public final class WsMessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Subscribe
    public void onReceivedMsgEvent(final ReceivedMsgEvent message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 203131).isSupported) {
            return;
        }

        if (message == null) {
            return;
        }

        switch (message.msgType) {
            case 1016:
                XRtcSdkInitializer.initWithListener(new XrMsgCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 203130).isSupported) {
                            return;
                        }
                        // The dispatcher is looked up from ServiceRegistry when the callback runs;
                        // if none is registered, the message is skipped without error.
                        MessageDispatcher dispatcher = ServiceRegistry.get(MessageDispatcher.class);
                        if (dispatcher != null) {
                            // seqId is cast to int for WsMessage, so a value outside int range
                            // does not arrive unchanged.
                            dispatcher.dispatch(new WsMessage(
                                    (int) message.seqId,
                                    message.payload));
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                },CallTriggerSource.WS_MSG);
                break;
        }
    }

}
