package com.ss.android.ugc.aweme.visionsearch.api

/**
 * Load callback handed to ImageLoader.setCallback (nothing in the tree implements it yet).
 */
interface ImageCallback
