/*
 * Deletes one file whenever it is notified. ScreenshotFileContinuation passes it, with the
 * screenshot file, to CouponApi.uploadImage. Any notification deletes the file, whatever the
 * observable and argument are.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public final class FileDeleteObserver implements Observer {
    public static ChangeQuickRedirect changeRedirect;
    final File file;
    final ScreenshotFileContinuation outer;

    FileDeleteObserver(ScreenshotFileContinuation screenshotFileContinuation, File file2) {
        this.outer = screenshotFileContinuation;
        this.file = file2;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        if (!PatchProxy.proxy(new Object[]{observable, obj}, this, changeRedirect, false, 33840).isSupported) {
            // The boolean from delete is not checked, so a failed deletion goes unnoticed.
            this.file.delete();
        }
    }
}
