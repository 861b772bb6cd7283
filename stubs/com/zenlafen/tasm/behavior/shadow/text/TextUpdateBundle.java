// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the laid-out text handed to a text UI.
package com.zenlafen.tasm.behavior.shadow.text;

import android.text.Layout;

public class TextUpdateBundle {
    private final Layout mTextLayout;

    public TextUpdateBundle(Layout textLayout) {
        mTextLayout = textLayout;
    }

    public Layout getTextLayout() {
        return mTextLayout;
    }
}
