// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the page element: the root UI over the card's host view.
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.view.AndroidView;
import com.zenlafen.tasm.utils.PixelUtils;

public class UIBody extends UIGroup<UIBody.UIBodyView> {

    public static class UIBodyView extends AndroidView {
        public UIBodyView(Context context) {
            super(context);
        }
    }

    public UIBody(LynxContext context, UIBodyView view) {
        super(context, view);
    }

    @Override
    protected UIBodyView createView(Context context) {
        return new UIBodyView(context);
    }

    @Override
    public int getWidth() {
        return mView.getWidth() > 0 ? mView.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        return mView.getHeight() > 0 ? mView.getHeight() : mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The root font size (rem): 14 dp unless the page sets one.
     */
    @Override
    public float getFontSize() {
        return mFontSize < 1E20f ? mFontSize : PixelUtils.dipToPx(14);
    }
}
