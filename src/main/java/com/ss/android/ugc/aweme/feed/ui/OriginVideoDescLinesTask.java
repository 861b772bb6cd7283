/*
 * Runnable that pins the original description text view to its current line count by passing
 * getLineCount to setLines.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OriginVideoDescLinesTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView.DescLayoutListener listener;

    OriginVideoDescLinesTask(OriginVideoDescView.DescLayoutListener layoutListener) {
        this.listener = layoutListener;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104921).isSupported) {
            return;
        }
        OriginVideoDescView.DescLayoutListener layoutListener = this.listener;
        // A line count of 0, which a TextView reports before its text has been laid out, is
        // skipped so the view is not fixed at zero lines.
        if (!PatchProxy.proxy(new Object[0], layoutListener, OriginVideoDescView.DescLayoutListener.changeQuickRedirect, false, 104923).isSupported && layoutListener.descView.descTextView.getLineCount() != 0) {
            layoutListener.descView.descTextView.setLines(layoutListener.descView.descTextView.getLineCount());
        }
    }
}
