// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): an element UI with one plain view and no children.
package com.zenlafen.tasm.behavior.ui.view;

import android.view.View;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public abstract class UISimpleView<T extends View> extends LynxUI<T> {
    public UISimpleView(LynxContext context) {
        super(context);
    }
}
