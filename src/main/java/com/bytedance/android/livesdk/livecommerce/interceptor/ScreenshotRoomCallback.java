/*
 * Implements RoomCallback, which reports either the room view or an error. Every outcome settles
 * the task through trySet calls, so a second report leaves the first result in place. Each file
 * name joins the interceptor's roomId with the current time in milliseconds, so repeated shots of
 * one room get distinct names unless they fall in the same millisecond.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bytedance.android.livesdkapi.commerce.room.RoomCallback;

import java.io.File;
import java.io.FileOutputStream;

import bolts.TaskCompletionSource;

/**
 * Draws the live room's view into a PNG in the cache folder and completes the screenshot task
 * with that file.
 */
final class ScreenshotRoomCallback implements RoomCallback {
    final ScreenshotInterceptor outer;
    final Context context;
    final TaskCompletionSource<File> completionSource;

    ScreenshotRoomCallback(ScreenshotInterceptor screenshotInterceptor, Context context, TaskCompletionSource<File> completionSource) {
        this.outer = screenshotInterceptor;
        this.context = context;
        this.completionSource = completionSource;
    }

    @Override
    public void onRoomView(View roomView) {
        // A view with zero width or height cannot back a Bitmap, so the task fails here instead of
        // createBitmap throwing.
        if (roomView == null || roomView.getWidth() <= 0 || roomView.getHeight() <= 0) {
            completionSource.trySetError(new IllegalStateException("room view not laid out"));
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(roomView.getWidth(), roomView.getHeight(), Bitmap.Config.ARGB_8888);
            roomView.draw(new Canvas(bitmap));
            File file = new File(context.getCacheDir(), "live_room_screenshot_" + outer.roomId + "_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The bitmap is freed once the file is written, before the task completes with it.
            bitmap.recycle();
            completionSource.trySetResult(file);
        } catch (Exception e) {
            completionSource.trySetError(e);
        }
    }

    @Override
    public void onError(Throwable error) {
        // The task only takes Exceptions, so any other Throwable, such as an Error, is wrapped as
        // the cause of a new Exception.
        completionSource.trySetError(error instanceof Exception ? (Exception) error : new Exception(error));
    }
}
