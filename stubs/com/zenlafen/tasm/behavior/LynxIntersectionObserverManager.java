// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): IntersectionObserver support; observers come from the card's JS, which this core does not run.
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.event.LynxCustomEvent;

public class LynxIntersectionObserverManager implements LynxEventObserver {
    private final LynxContext mContext;
    private int mScrollEvents;

    public LynxIntersectionObserverManager(LynxContext context, Object runtime) {
        mContext = context;
    }

    @Override
    public void onLynxEvent(LynxCustomEvent event) {
        if ("scroll".equals(event.getName())) {
            mScrollEvents++;
        }
    }
}
