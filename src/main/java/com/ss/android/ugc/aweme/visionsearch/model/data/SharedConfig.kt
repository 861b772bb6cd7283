package com.ss.android.ugc.aweme.visionsearch.model.data

import java.io.Serializable

/**
 * Settings of one vision search panel shared by its pages.
 */
class SharedConfig : Serializable
