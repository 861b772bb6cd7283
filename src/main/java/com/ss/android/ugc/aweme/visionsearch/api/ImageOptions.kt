package com.ss.android.ugc.aweme.visionsearch.api

/**
 * Options of an ImageLoader.loadImage call (nothing in the tree sets any yet).
 */
class ImageOptions
