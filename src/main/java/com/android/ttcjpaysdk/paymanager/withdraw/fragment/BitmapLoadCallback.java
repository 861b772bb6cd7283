/*
 * An OkHttp callback that decodes a downloaded card icon, caches it under its URL, and posts a
 * BitmapSetRunnable to the main thread to apply it to the row's views. Network failures are
 * ignored. A response that does not decode to a bitmap is neither cached nor shown.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.ttcjpaysdk.util.BitmapCacheUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class BitmapLoadCallback implements Callback
{
  final String url;
  final ImageView imageView;
  final ImageView overlayView;
  final boolean hideOverlay;
  final CardListAdapter adapter;

  BitmapLoadCallback(CardListAdapter paramCardListAdapter, String paramString, ImageView paramImageView1, ImageView paramImageView2, boolean paramBoolean)
  {
    adapter = paramCardListAdapter;
    url = paramString;
    imageView = paramImageView1;
    overlayView = paramImageView2;
    hideOverlay = paramBoolean;
  }

  public final void onFailure(Call paramCall, IOException paramIOException)
  {
  }

  public final void onResponse(Call paramCall, Response paramResponse)
  {
    Bitmap localBitmap;
    try
    {
      localBitmap = BitmapFactory.decodeStream(paramResponse.body().byteStream());
    }
    finally
    {
      // The response body is closed in the finally block whether or not decoding succeeds or
      // throws.
      paramResponse.body().close();
    }
    if (localBitmap == null) {
      return;
    }
    BitmapCacheUtils.putBitmap(url, localBitmap);
    // The callback runs on OkHttp's background thread, so the views may only be touched after
    // posting to the main looper.
    new Handler(Looper.getMainLooper()).post(new BitmapSetRunnable(this, localBitmap));
  }
}
