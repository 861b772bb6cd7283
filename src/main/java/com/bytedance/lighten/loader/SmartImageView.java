package com.bytedance.lighten.loader;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The image view Lighten displays into: a drawee view whose hierarchy the engine builds per
 * request. Subclasses shape it in applyRoundedStyle, which runs once the view is created.
 */
public class SmartImageView extends SimpleDraweeView {

    public SmartImageView(Context context) {
        super(context);
        applyRoundedStyle();
    }

    public SmartImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyRoundedStyle();
    }

    public SmartImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyRoundedStyle();
    }

    public SmartImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        applyRoundedStyle();
    }

    /**
     * The base style keeps the hierarchy's own rounding (none unless set in XML).
     */
    public void applyRoundedStyle() {
    }
}
