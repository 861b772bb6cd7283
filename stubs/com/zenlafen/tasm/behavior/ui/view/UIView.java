// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the built-in <view> container element.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.UIGroup;

public class UIView extends UIGroup<AndroidView> {
    public UIView(LynxContext context) {
        super(context);
    }

    @Override
    protected AndroidView createView(Context context) {
        return new AndroidView(context);
    }
}
