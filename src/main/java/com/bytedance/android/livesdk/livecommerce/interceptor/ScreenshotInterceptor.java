/*
 * Handles type-5 events by starting an asynchronous screenshot report and consuming the event at
 * once; other types continue down the chain. The room provider completes a task with a screenshot
 * file. Three continuations then upload that file, send the uploaded uri with the room and event
 * ids, and check the final result. The public roomId field is read by the upload step when that
 * step runs.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import android.content.Context;

import bolts.TaskCompletionSource;

import java.io.File;

import com.bytedance.android.livesdk.livecommerce.chain.Interceptor;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.bytedance.android.livesdkapi.commerce.room.LiveRoomProvider;
import com.bytedance.android.livesdkapi.commerce.room.RoomCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ScreenshotInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeRedirect;
    private Context context;
    private boolean forceSend;
    /**
     * Read by ScreenshotUploadContinuation only when the upload finishes, so changing it before
     * then changes the room id that is sent.
     */
    public String roomId;
    private LiveRoomProvider roomProvider;

    public ScreenshotInterceptor(Context context, boolean forceSend, String roomId, LiveRoomProvider liveRoomProvider) {
        this.context = context;
        this.forceSend = forceSend;
        this.roomId = roomId;
        this.roomProvider = liveRoomProvider;
    }

    @Override
    public final boolean intercept(Chain chain) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeRedirect, false, 33843);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActionEvent request = chain.getRequest();
        if (request.getType() == 5) {
            Context context2 = this.context;
            // The event id is turned into text here and carried unchanged into the final request.
            String eventId = String.valueOf(request.getEventId());
            if (!PatchProxy.proxy(new Object[]{context2, eventId}, this, changeRedirect, false, 33842).isSupported) {
                TaskCompletionSource<File> completionSource = new TaskCompletionSource<>();
                // ScreenshotRoomCallback gets the completion source, so the provider's answer
                // completes the task the continuations wait on.
                if (this.roomProvider != null) {
                    this.roomProvider.fetchRoomInfo((RoomCallback) new ScreenshotRoomCallback(this, context2, completionSource));
                } else {
                    // Without a provider the task fails at once. The continuations still run, so
                    // the failure flows through to the final check.
                    completionSource.setError(new IllegalArgumentException("liveRoomProvider is null !!!"));
                }
                // Screenshot file, then image upload, then the screenshot request with the uploaded uri
                completionSource.getTask().continueWithTask(new ScreenshotFileContinuation(this)).continueWithTask(new ScreenshotUploadContinuation(this, eventId)).continueWith(new ScreenshotLogContinuation(this));
            }
            // The event counts as handled before the upload finishes, and the chain never learns
            // whether the report succeeded.
            return true;
        }
        return chain.proceed(request);
    }
}
