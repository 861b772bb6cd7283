/*
 * Each commonGsonBuilder call returns a new GsonBuilder with no options set, which callers may
 * configure.
 */
package com.ss.android.ugc.aweme.utils;

import com.google.gson.GsonBuilder;

/**
 * The app's common Gson setup.
 */
public final class GsonHolder {

    private GsonHolder() {
    }

    public static GsonBuilder commonGsonBuilder() {
        return new GsonBuilder();
    }
}
