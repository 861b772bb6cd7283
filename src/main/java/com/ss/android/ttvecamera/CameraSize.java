/*
 * Mutable width-height pair in pixels with value equality; the no-argument constructor yields 0x0,
 * which isValid rejects.
 */
package com.ss.android.ttvecamera;

/**
 * 相机尺寸（像素）。
 */
public class CameraSize {
    public int width;
    public int height;

    public CameraSize() {
    }

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return width > 0 && height > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraSize)) {
            return false;
        }
        CameraSize other = (CameraSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // For example 1280x720 hashes to 1280*32713+720 = 41873360.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        // Prints as, e.g., 1280*720.
        return width + "*" + height;
    }
}
