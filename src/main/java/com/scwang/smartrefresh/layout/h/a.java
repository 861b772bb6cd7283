/*
 * If the content view is a CoordinatorLayout, this calls kernel.a().c(false) once and then
 * attaches an offset callback to each direct AppBarLayout child. Every offset change then reports
 * two flags to listener.a. Any Throwable thrown during setup is caught and dropped, so callbacks
 * that were already attached stay in place.
 */
package com.scwang.smartrefresh.layout.h;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.a.h;

final public class a {
    public static void a(final View contentView, final h kernel, final com.scwang.smartrefresh.layout.g.a listener) {
        try {
            if (contentView instanceof CoordinatorLayout) {
                kernel.a().c(false);
                ViewGroup group = (ViewGroup) contentView;
                for (int i = group.getChildCount() - 1; i >= 0; --i) {
                    View child = group.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        final AppBarLayout appBarLayout = (AppBarLayout) child;
                        //通知是否处于顶部，以及是否已完全折叠
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The offset runs from 0 down to minus the scroll range. With a
                                // range of 200, offset 0 gives (true, false) and offset -200 gives
                                // (false, true).
                                listener.a(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
