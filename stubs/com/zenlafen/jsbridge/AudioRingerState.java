// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): a JS module handle of the card's runtime.
package com.zenlafen.jsbridge;

public class AudioRingerState {
    public final String name;

    public AudioRingerState(String name) {
        this.name = name;
    }
}
