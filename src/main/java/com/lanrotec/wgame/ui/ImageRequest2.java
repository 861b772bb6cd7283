package com.lanrotec.wgame.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * What to load (url, file, uri or resource), how to scale and size it, and into which view.
 */
public class ImageRequest2 {
    public String url;
    public File file;
    public Uri uri;
    public int resId;
    public int width;
    public int height;
    public boolean centerCrop;
    public boolean centerInside;
    public boolean fitXY;
    public int placeholderResId;
    public Drawable placeholder;
    public int failureResId;
    /** Keep the target hidden until the image arrives; the caller reveals it. */
    public boolean deferVisibility;
    public ImageView targetView;

    public ImageRequest2(String url) {
        this.url = url;
    }

    public ImageRequest2 into(ImageView view) {
        this.targetView = view;
        return this;
    }
}
