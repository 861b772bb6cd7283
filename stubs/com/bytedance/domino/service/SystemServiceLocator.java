// Stand-in for the domino framework's service locator (not on any registry): hands out the current state store.
package com.bytedance.domino.service;

import com.bytedance.domino.state.AudioRingerState;

public class SystemServiceLocator {
    public static final SystemServiceLocator instance = new SystemServiceLocator();
    private final AudioRingerState mState = new AudioRingerState();

    public AudioRingerState get() {
        return mState;
    }
}
