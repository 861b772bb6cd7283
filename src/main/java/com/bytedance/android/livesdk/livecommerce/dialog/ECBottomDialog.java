/*
 * A themed dialog whose cancellation can be deferred by a dismiss handler. Cancel either closes
 * the dialog at once or hands a runnable to the handler, and the dialog closes only when the
 * handler runs it. cancelDialog is the direct path that skips the handler. The two factories
 * differ only in the style resource they pass.
 */
package com.bytedance.android.livesdk.livecommerce.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.android.livesdk.R;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ECBottomDialog extends AppCompatDialog {
    public static ChangeQuickRedirect changeRedirect;
    public int dismissCode;
    public DismissHandler dismissHandler;

    /**
     * Receives the close action as a runnable and decides when, or whether, to run it. If it never
     * runs the runnable, the dialog stays open.
     */
    public interface DismissHandler {
        void runAfterDismiss(Runnable runnable);
    }

    /** The bottom sheet dialog with a dimmed backdrop. */
    public static ECBottomDialog newInstance(Activity activity) {
        return new ECBottomDialog(activity, R.style.ttlive_ec_bottom_dialog);
    }

    /** The alternative theme: no dimmed backdrop. */
    public static ECBottomDialog newInstanceAlt(Activity activity) {
        return new ECBottomDialog(activity, R.style.ttlive_ec_bottom_dialog_alt);
    }

    public ECBottomDialog(Context context, int i) {
        super(context, i);
        this.dismissCode = -1;
        supportRequestWindowFeature(1);
    }

    /**
     * Calls the base cancel directly and skips this class's override, so calling it from the
     * handler's runnable cannot loop back into the handler.
     */
    public final void cancelDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33240).isSupported) {
            super.cancel();
        }
    }

    @Override
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33244).isSupported) {
            // With no handler set, cancel closes the dialog immediately.
            if (this.dismissHandler == null) {
                cancelDialog();
            } else {
                // The runnable uses cancelDialog and not cancel, because cancel would hand a fresh
                // runnable to the handler again.
                this.dismissHandler.runAfterDismiss(new Runnable() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 33234).isSupported) {
                            ECBottomDialog.this.cancelDialog();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeRedirect, false, 33241);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.onTouchEvent(motionEvent);
    }
}
