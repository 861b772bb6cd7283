/*
 * Wraps a frame's Image planes array, keeping the reference it is given.
 */
package com.ss.android.ttvecamera;

import android.media.Image;

/**
 * CPU 帧的各个平面。
 */
public class ImagePlanes {
    public final Image.Plane[] planes;

    public ImagePlanes(Image.Plane[] planes) {
        this.planes = planes;
    }
}
