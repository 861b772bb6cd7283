package com.lanrotec.wgame;

import android.app.Activity;

import com.lanrotec.wgame.ui.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Drives the mini-game loading overlay: shows it with the game's details, reports progress, and
 * replaces the percentage with a message (optionally with a tappable action).
 */
public final class MessageController {
    final MessageView messageView;

    public MessageController(Activity activity, ImageLoader imageLoader, MessageView.MessageListener listener) {
        messageView = new MessageView(activity);
        messageView.imageLoader = imageLoader;
        messageView.listener = new WeakReference<>(listener);
    }

    /** Shows the overlay keeping the current percentage; may be called from any thread. */
    public void showLoading(MessageInfo info) {
        new ShowHalfLoadingRunnable(this, info).run();
    }

    /** Shows the overlay starting again from 0%. */
    public void showLoadingFromStart(MessageInfo info) {
        runOnUiThread(new ResetPercentRunnable(messageView, info));
    }

    public void setProgress(int percent) {
        messageView.setProgress(percent, percent);
    }

    /** Shows a message instead of the percentage; with hasAction a tappable action follows it. */
    public void showMessage(MessageInfo info, String message, boolean hasAction) {
        Activity activity = messageView.activity.get();
        if (activity != null) {
            activity.runOnUiThread(new ShowActionMessageRunnable(messageView, info, hasAction, activity, message));
        }
    }

    public void hide() {
        runOnUiThread(messageView::hide);
    }

    private void runOnUiThread(Runnable runnable) {
        Activity activity = messageView.activity.get();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
