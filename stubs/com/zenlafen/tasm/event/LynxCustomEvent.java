// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): an event sent from an element to the card.
package com.zenlafen.tasm.event;

import java.util.HashMap;
import java.util.Map;

public class LynxCustomEvent {
    private final int mTag;
    private final String mName;
    protected final Map<String, Object> mDetail = new HashMap<>();

    public LynxCustomEvent(int tag, String name) {
        mTag = tag;
        mName = name;
    }

    public int getTag() {
        return mTag;
    }

    public String getName() {
        return mName;
    }

    public Map<String, Object> eventParams() {
        return mDetail;
    }
}
