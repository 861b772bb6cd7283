/*
 * AppBarLayout behavior that reports whether its scroll or fling has settled by reading the base
 * behavior's OverScroller through reflection. isScrollFinished fetches that scroller lazily on
 * each call until it is found, then asks it whether it is finished. Both methods first ask
 * PatchProxy whether a patch handles the call and, if so, return at once.
 */
package com.ss.android.ugc.aweme.commerce.sdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class ControlBehavior extends AppBarLayout.Behavior {

    public ControlBehavior() {
        super();
    }

    public ControlBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Null until the reflective read succeeds; while it stays null every call retries the lookup.
     */
    private OverScroller overScroller;
    public static ChangeQuickRedirect changeRedirect;

    public final boolean isScrollFinished() {
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 70244);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        tryToFetchOverScroller();
        OverScroller overScroller2 = this.overScroller;
        // A scroller that could not be read counts as finished, so the answer is then always true.
        if (overScroller2 == null || overScroller2.isFinished()) {
            return true;
        }
        return false;
    }

    private void tryToFetchOverScroller() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 70245).isSupported) {
            return;
        }else if (this.overScroller == null) {
            // Reads the private "scroller" field declared three superclasses up
            try {
                // The climb starts from the runtime class, so a subclass of ControlBehavior would
                // land on a different class.
                Field declaredField = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
                declaredField.setAccessible(true);
                // Any failure, such as a missing field or a value that is not an OverScroller, is
                // swallowed and leaves the field null.
                this.overScroller = (OverScroller) declaredField.get(this);
            } catch (Exception unused) {
            }
        }
    }
}
