// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the base of scrolling container elements and their props.
package com.zenlafen.tasm.behavior.ui.scroll;

import android.view.ViewGroup;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.UIGroup;

public abstract class AbsLynxUIScroll<V extends ViewGroup> extends UIGroup<V> {
    public AbsLynxUIScroll(LynxContext context) {
        super(context);
    }

    public abstract void scrollInto(LynxBaseUI child, boolean smooth, String vScrollAlignment, String hScrollAlignment);

    @LynxProp(name = "scroll-left")
    public abstract void setScrollLeft(int scrollLeft);

    @LynxProp(name = "scroll-top")
    public abstract void setScrollTop(int scrollTop);

    @LynxProp(name = "scroll-tap")
    public abstract void setScrollTap(boolean enable);

    @LynxProp(name = "scroll-x")
    public abstract void setScrollX(boolean enable);

    @LynxProp(name = "scroll-y")
    public abstract void setScrollY(boolean enable);

    @LynxProp(name = "lower-threshold")
    public abstract void setLowerThreshole(int threshold);

    @LynxProp(name = "upper-threshold")
    public abstract void setUpperThreshole(int threshold);

    @LynxProp(name = "scroll-bar-enable")
    public abstract void setScrollBarEnable(boolean enable);

    public abstract void sendCustomEvent(int l, int t, int oldl, int oldt, String eventName);
}
