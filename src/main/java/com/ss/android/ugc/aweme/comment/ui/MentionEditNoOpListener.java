/*
 * Stateless MentionEditListener whose onMentionEvent does nothing, shared as the single INSTANCE;
 * the private constructor keeps it the only one.
 */
package com.ss.android.ugc.aweme.comment.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.views.mention.MentionEditText;

public final class MentionEditNoOpListener implements MentionEditText.MentionEditListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * One shared instance is enough because the listener holds no state.
     */
    static final MentionEditText.MentionEditListener INSTANCE = new MentionEditNoOpListener();

    private MentionEditNoOpListener() {
    }

    public final void onMentionEvent() {
        // Only the hot-patch hook runs here; the listener itself does nothing.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64820).isSupported) {
        }
    }
}
