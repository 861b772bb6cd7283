/*
 * Supplies the ViewConfiguration for the captured Context on each call, deferring the lookup until
 * it is needed.
 */
package com.ss.android.ugc.aweme.views

import android.content.Context
import android.view.ViewConfiguration
import kotlin.jvm.functions.Function0

class ViewConfigurationFactory(private val c: Context): Function0<ViewConfiguration> {
    override fun invoke(): ViewConfiguration  = ViewConfiguration.get(c)
}
