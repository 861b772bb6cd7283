/*
 * All three entry points end in clearAnimation on the given view. The image and release variants
 * only delegate to onViewDetached.
 */
package com.ss.android.ugc.aweme.lancet;

import android.view.View;

/**
 * View 从窗口移除后的统一处理：停掉其上的动画
 */
public class LancetHelper {
    public static void onViewDetached(View view) {
        // A null view throws NullPointerException here.
        view.clearAnimation();
    }

    public static void onImageViewDetached(View view) {
        onViewDetached(view);
    }

    public static void release(View view) {
        onViewDetached(view);
    }
}
