// Stand-in for React Native's event emitter: the receiver that hands a view's event (its tag, name and payload) to JS.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
