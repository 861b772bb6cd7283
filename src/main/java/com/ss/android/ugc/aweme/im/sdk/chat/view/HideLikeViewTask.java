/*
 * Runnable that hides the like view of the layout held by a OnePassAnimationListener, reached
 * through the listener's outer reference.
 */
package com.ss.android.ugc.aweme.im.sdk.chat.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HideLikeViewTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    private final ChatDiggLayout.OnePassAnimationListener outer;

    HideLikeViewTask(ChatDiggLayout.OnePassAnimationListener animationListener) {
        this.outer = animationListener;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 118674).isSupported) {
            ChatDiggLayout.OnePassAnimationListener listener = this.outer;
            // A second patch check, under the listener's own redirect, can take over the hide step
            // separately from this task's own check.
            if (!PatchProxy.proxy(new Object[0], listener, ChatDiggLayout.OnePassAnimationListener.quickRedirect, false, 118677).isSupported) {
                // GONE rather than INVISIBLE, so the like view also stops taking layout space.
                listener.outer.layout.likeView.setVisibility(View.GONE);
            }
        }
    }
}
