// Stand-in for the host app's lancet view hooks (aweme lancet): called when an image view lets go of its
// drawable; the host uses them for leak tracking, nothing to do here.
package com.ss.android.ugc.aweme.lancet;

import android.view.View;
import android.widget.ImageView;

public final class LancetHelper {
    private LancetHelper() {
    }

    public static void release(View view) {
    }

    public static void onImageViewDetached(ImageView view) {
    }

    public static void onViewDetached(View view) {
    }
}
