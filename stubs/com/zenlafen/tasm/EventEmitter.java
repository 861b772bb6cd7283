// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): carries element events to the card and to observers.
package com.zenlafen.tasm;

import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.tasm.behavior.LynxEventObserver;
import com.zenlafen.tasm.event.LynxCustomEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventEmitter {
    private final TemplateAssembler mTasm;
    private final CopyOnWriteArrayList<LynxEventObserver> mObservers = new CopyOnWriteArrayList<>();

    public EventEmitter(TemplateAssembler tasm) {
        mTasm = tasm;
    }

    public void addObserver(LynxEventObserver observer) {
        mObservers.add(observer);
    }

    public void removeObserver(LynxEventObserver observer) {
        mObservers.remove(observer);
    }

    public void sendCustomEvent(LynxCustomEvent event) {
        for (LynxEventObserver o : mObservers) {
            o.onLynxEvent(event);
        }
        mTasm.sendCustomEvent(event);
    }

    public void sendGlobalEvent(String name, JavaOnlyArray params) {
        for (LynxEventObserver o : mObservers) {
            o.onGlobalEvent(name, params);
        }
    }
}
