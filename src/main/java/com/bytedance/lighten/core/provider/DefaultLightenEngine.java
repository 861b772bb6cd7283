/*
 * Creates request builders from each kind of source but ignores init, display, download,
 * loadBitmap and both trims, so a request built here never reaches any pipeline.
 */
package com.bytedance.lighten.core.provider;

import android.net.Uri;

import com.bytedance.lighten.core.ImageCache;
import com.bytedance.lighten.core.ImageConfig;
import com.bytedance.lighten.core.ImageRequest2;
import com.bytedance.lighten.core.LightenEngine;
import com.bytedance.lighten.core.LoadRequest;
import com.bytedance.lighten.core.model.ImageSource;

import java.io.File;

/**
 * The engine used when no provider offers one: requests are built, but nothing is shown,
 * downloaded or cached.
 */
public final class DefaultLightenEngine implements LightenEngine {
    @Override
    public void init(ImageConfig config) {
    }

    @Override
    public LoadRequest load(int id) {
        return new LoadRequest(Uri.parse("res:///" + id));
    }

    @Override
    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    @Override
    public LoadRequest load(ImageSource uri) {
        return new LoadRequest(uri);
    }

    @Override
    public LoadRequest load(File file) {
        return new LoadRequest(Uri.fromFile(file));
    }

    @Override
    public LoadRequest load(String str) {
        return new LoadRequest(Uri.parse(str));
    }

    @Override
    public LoadRequest load(Object object) {
        // Every object, Uri and File included, goes through its string form, so a File gives its
        // bare path with no file scheme and null gives "null".
        return new LoadRequest(Uri.parse(String.valueOf(object)));
    }

    @Override
    public ImageCache getCache() {
        // There is no cache, so callers get null.
        return null;
    }

    @Override
    public void loadBitmap(ImageRequest2 request) {
    }

    @Override
    public void display(ImageRequest2 request) {
    }

    @Override
    public void download(ImageRequest2 request) {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void trimDisk(int level) {
    }
}
