// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): a swiper event.
package com.zenlafen.tasm.event;

public class LynxSwiperEvent extends LynxCustomEvent {
    private LynxSwiperEvent(int tag, String name) {
        super(tag, name);
    }

    public static LynxSwiperEvent createSwiperEvent(int tag, String type) {
        return new LynxSwiperEvent(tag, type);
    }

    public void setScrollParmas(int current) {
        mDetail.put("current", current);
    }
}
