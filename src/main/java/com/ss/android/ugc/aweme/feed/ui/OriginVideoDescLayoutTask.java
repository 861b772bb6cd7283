/*
 * Runnable that records the description text view's measured height and derives from it the height
 * of a given number of lines, storing both values on the description view.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OriginVideoDescLayoutTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView.DescLayoutListener listener;
    private final int lineCount;

    OriginVideoDescLayoutTask(OriginVideoDescView.DescLayoutListener layoutListener, int lineCount) {
        this.listener = layoutListener;
        this.lineCount = lineCount;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104920).isSupported) {
            return;
        }
        OriginVideoDescView.DescLayoutListener layoutListener = this.listener;
        int lineCount = this.lineCount;
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(lineCount)}, layoutListener, OriginVideoDescView.DescLayoutListener.changeQuickRedirect, false, 104924).isSupported) {
            // The height is read when the task runs, so it reflects the layout at that moment.
            // descHeight is set first and scaledHeight is computed from it with integer division:
            // with a height of 250, a lineCount of 2 and a getDescLineCount of 6, the result is
            // 500 / 6 = 83.
            layoutListener.descView.descHeight = layoutListener.descView.descTextView.getHeight();
            // height of the given number of lines, scaled from the measured text height
            layoutListener.descView.scaledHeight = (layoutListener.descView.descHeight * lineCount) / layoutListener.descView.getDescLineCount();
        }
    }
}
