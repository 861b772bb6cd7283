// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): a scroll event.
package com.zenlafen.tasm.event;

public class LynxScrollEvent extends LynxCustomEvent {
    private LynxScrollEvent(int tag, String name) {
        super(tag, name);
    }

    public static LynxScrollEvent createScrollEvent(int tag, String name) {
        return new LynxScrollEvent(tag, name);
    }

    public void setScrollParams(int left, int top, int scrollHeight, int scrollWidth, int deltaX, int deltaY) {
        mDetail.put("scrollLeft", left);
        mDetail.put("scrollTop", top);
        mDetail.put("scrollHeight", scrollHeight);
        mDetail.put("scrollWidth", scrollWidth);
        mDetail.put("deltaX", deltaX);
        mDetail.put("deltaY", deltaY);
    }
}
