/*
 * Moves the overlay back to loading mode: clears isShowingMessage so setProgress works again,
 * restarts the percent at "0%", hides the message text, refreshes the icon, title and background
 * from info, and shows the overlay.
 */
package com.lanrotec.wgame;

import android.view.View;

final class ResetPercentRunnable implements Runnable {

    final MessageView view;
    final MessageInfo info;

    ResetPercentRunnable(MessageView view, MessageInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void run() {
        MessageView view = this.view;
        view.isShowingMessage = false;
        view.percentText.setText("0%");
        view.percentText.setVisibility(View.VISIBLE);
        view.loadingText.setVisibility(View.INVISIBLE);
        view.setBackground(info);
        view.setTitle(info);
        view.loadBackground(info);
        view.show();
    }
}
