/*
 * Declares opening a URL string with a given Context.
 */
package com.ss.android.ugc.aweme.visionsearch.api

import android.content.Context

interface SchemaOpener {
    fun openUrl(mContext: Context, url: String)
}
