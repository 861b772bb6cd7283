package com.ss.android.ugc.aweme.livewallpaper.opengl;

/**
 * A source of successive ids.
 */
public interface Counter {
    int nextValue();

    int previousValue();
}
