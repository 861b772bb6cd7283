package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch redirect field and has no behaviour of its own.
 */
public final class TransferImage$6 {
    public static ChangeQuickRedirect patchRedirect;
}
