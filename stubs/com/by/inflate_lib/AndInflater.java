// Stand-in for the ahead-of-time layout inflater library (layouts compiled to code): inflates the layout with the
// platform LayoutInflater.
package com.by.inflate_lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AndInflater {
    private AndInflater() {
    }

    public static View getView(Activity activity, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, attachToRoot);
    }
}
