/*
 * Plain holder for a translation status code and an expanded flag; setStatus stores the code as
 * given, with no range check.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.ss.android.ugc.aweme.translation.ui.TranslationListener;
import com.ss.android.ugc.aweme.translation.ui.TranslationStatusView.StatusCallback;

public final class TranslationStatusHolder implements StatusCallback, TranslationListener {
    public int status;
    public boolean expanded;

    public final void setStatus(int status) {
        this.status = status;
    }
}
