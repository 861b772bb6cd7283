/*
 * Declares the request-based operations an image engine offers: bitmap loading, display, download,
 * and trimming memory and disk by a level.
 */
package com.bytedance.lighten.core;

/**
 * 核心loader接口, request参数
 */
public interface ImageLoader {

    void loadBitmap(ImageRequest2 request);

    void display(ImageRequest2 request);

    void download(ImageRequest2 request);

    void trimMemory(int level);

    void trimDisk(int level);
}
