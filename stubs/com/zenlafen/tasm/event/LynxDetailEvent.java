// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): an event with a detail map.
package com.zenlafen.tasm.event;

public class LynxDetailEvent extends LynxCustomEvent {
    public LynxDetailEvent(int tag, String name) {
        super(tag, name);
    }

    public void addDetail(String key, Object value) {
        mDetail.put(key, value);
    }
}
