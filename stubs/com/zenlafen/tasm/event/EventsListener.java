// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): an event binding of an element.
package com.zenlafen.tasm.event;

public class EventsListener {
    public final String name;
    public final String type;

    public EventsListener(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
