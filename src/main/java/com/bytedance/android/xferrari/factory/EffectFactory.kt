/*
 * Builds an Effect from a name or numeric id; filterFlag defaults to false when omitted.
 */
package com.bytedance.android.xferrari.factory

import android.content.Context

interface EffectFactory {

    fun createEffectByName(context: Context, name: String, filterFlag: Boolean = false): Effect

    fun createEffectById(context: Context, id: Int, filterFlag: Boolean = false): Effect
}
