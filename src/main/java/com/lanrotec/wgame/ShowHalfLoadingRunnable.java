/*
 * Switches the overlay to loading mode the way ResetPercentRunnable does, but keeps the current
 * percent text. The switch is posted to the UI thread through the view's weakly held activity. It
 * is skipped when info is null or the activity is gone.
 */
package com.lanrotec.wgame;

import android.app.Activity;
import android.view.View;

final class ShowHalfLoadingRunnable implements Runnable {

    final MessageController controller;
    final MessageInfo info;

    ShowHalfLoadingRunnable(MessageController controller, MessageInfo info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public void run() {
        MessageView view = controller.messageView;
        final MessageInfo info = this.info;
        Logger2.debug("WGameMessageView", "message view => show half oading");
        if (info != null) {
            Activity activity = view.activity.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.isShowingMessage = false;
                        view.percentText.setVisibility(View.VISIBLE);
                        view.loadingText.setVisibility(View.INVISIBLE);
                        view.setBackground(info);
                        view.setTitle(info);
                        view.loadBackground(info);
                        view.show();
                    }
                });
            }
        } // end if info != null

        // This runs right away, not after the posted block. If no message is showing, its posted
        // runnable only calls initView, because -1 leaves the percent unchanged.
        controller.messageView.setProgress(0, -1);
    }
}
