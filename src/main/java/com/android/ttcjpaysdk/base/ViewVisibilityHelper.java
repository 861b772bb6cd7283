/*
 * Wraps one view and captures its context at construction; it switches the view between GONE,
 * which frees its layout space, and VISIBLE.
 */
package com.android.ttcjpaysdk.base;

import android.content.Context;
import android.view.View;

public class ViewVisibilityHelper {
    public Context context;
    public View view;

    public ViewVisibilityHelper(View v) {
        this.view = v;
        this.context = v.getContext();
    }

    public final void hide() {
        view.setVisibility(View.GONE);
    }

    public final void show() {
        view.setVisibility(View.VISIBLE);
    }
}
