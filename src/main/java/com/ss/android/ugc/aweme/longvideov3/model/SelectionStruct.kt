package com.ss.android.ugc.aweme.longvideov3.model

/**
 * One entry of a compass' selections; no field of it is read here.
 */
class SelectionStruct
