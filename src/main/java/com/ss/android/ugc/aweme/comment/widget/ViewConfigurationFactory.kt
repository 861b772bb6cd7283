/*
 * A function object that looks up ViewConfiguration for the held context on each call.
 */
package com.ss.android.ugc.aweme.comment.widget

import android.content.Context
import android.view.ViewConfiguration

class ViewConfigurationFactory(private val context: Context) : () -> ViewConfiguration {

    override fun invoke(): ViewConfiguration = ViewConfiguration.get(context)
}
