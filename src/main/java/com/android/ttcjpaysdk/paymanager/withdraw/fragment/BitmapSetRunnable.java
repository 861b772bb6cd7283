/*
 * Runs on the main thread to put a freshly loaded icon into a card row, and sets the row's
 * disabled overlay from the enabled flag that was captured when the load began.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.graphics.Bitmap;
import android.view.View;

final class BitmapSetRunnable implements Runnable
{
  final Bitmap bitmap;
  final BitmapLoadCallback callback;

  BitmapSetRunnable(BitmapLoadCallback paramBitmapLoadCallback, Bitmap paramBitmap)
  {
    callback = paramBitmapLoadCallback;
    bitmap = paramBitmap;
  }

  public final void run() {
    // Skip views that have been recycled for another URL
    if (callback.url.equals(callback.imageView.getTag())) {
      callback.imageView.setImageBitmap(bitmap);
      // The overlay is changed only if its tag still holds this URL. When hideOverlay is true (the
      // card was enabled) the overlay is hidden; otherwise it is shown.
      if (callback.url.equals(callback.overlayView.getTag())) {
        if (callback.hideOverlay) {
          callback.overlayView.setVisibility(View.GONE);
          return;
        }
        callback.overlayView.setVisibility(View.VISIBLE);
      }
    }
  }
}
