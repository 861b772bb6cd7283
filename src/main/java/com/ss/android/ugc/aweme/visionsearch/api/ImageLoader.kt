/*
 * Declares creating an ImageView from a resource id, loading either a resource id or ImageOptions
 * into a view, and setting an ImageCallback on a view; the companion object is empty.
 */
package com.ss.android.ugc.aweme.visionsearch.api

import android.content.Context
import android.widget.ImageView

public interface ImageLoader {

    fun createImageView(context: Context, resourceId: Int): ImageView
    fun loadImage(context: Context, imageView: ImageView, resourceId: Int)
    fun loadImage(context: Context, imageView: ImageView, options: ImageOptions)
    fun setCallback(imageView: ImageView, callback: ImageCallback)

    companion object
}
