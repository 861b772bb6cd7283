package com.bytedance.lighten.core.model;

import java.util.List;

/**
 * One image offered under several urls (mirrors of the same picture). The engine loads the first.
 */
public final class ImageSource {
    public final List<String> urls;

    public ImageSource(List<String> urls) {
        this.urls = urls;
    }
}
