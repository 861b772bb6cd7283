package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Carries only the redirect field. It has no behaviour of its own.
 */
public final class TransferImage$6 {
  public static ChangeQuickRedirect changeRedirect;
}
