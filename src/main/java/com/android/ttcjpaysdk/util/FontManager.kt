/*
 * Loads a bundled bold font from the app's assets once and shares it through the object-level
 * typeface field, which FontLoader both reads and fills.
 */
package com.android.ttcjpaysdk.util

import android.content.Context
import android.graphics.Typeface

object FontManager {
    /**
     * Shared cache; it stays null until an asset load succeeds.
     */
    private var typeface: Typeface? = null
    private val loader = FontLoader()

    class FontLoader {
        private fun getCachedTypeface(): Typeface? {
            if (typeface != null) {
                return typeface
            }
            return null
        }

        // Any exception from the load is swallowed, so a failure returns null and the next call
        // tries again.
        fun loadTypeface(context: Context): Typeface? {
            try {
                if (getCachedTypeface() == null) {
                    typeface = Typeface.createFromAsset(context.assets, "font/tt_cj_pay_din_bold.ttf")
                }
            } catch (e: Throwable) {}
            return getCachedTypeface()
        }
    }

    @JvmStatic
    fun getTypeface(context: Context): Typeface? {
        return loader.loadTypeface(context)
    }
}
