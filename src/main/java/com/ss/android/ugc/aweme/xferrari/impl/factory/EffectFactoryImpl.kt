/*
 * Turns each effect request into a Toast built from the given text or string resource. The toast
 * is shown at once and returned wrapped in ToastEffect, so the caller keeps the Toast object.
 */
package com.ss.android.ugc.aweme.xferrari.impl.factory

import android.content.Context
import android.widget.Toast
import com.bytedance.android.xferrari.factory.Effect
import com.bytedance.android.xferrari.factory.EffectFactory

/**
 * The host's toasts for the SDK's short messages; filterFlag asks for the long duration.
 */
class EffectFactoryImpl : EffectFactory {

    /**
     * Gives whoever receives the effect the toast that is already showing.
     */
    class ToastEffect(val toast: Toast) : Effect

    override fun createEffectByName(context: Context, name: String, filterFlag: Boolean): Effect =
        show(Toast.makeText(context, name, if (filterFlag) Toast.LENGTH_LONG else Toast.LENGTH_SHORT))

    override fun createEffectById(context: Context, id: Int, filterFlag: Boolean): Effect =
        show(Toast.makeText(context, id, if (filterFlag) Toast.LENGTH_LONG else Toast.LENGTH_SHORT))

    /**
     * Shows the toast before wrapping it, so every returned effect is already queued for display.
     */
    private fun show(toast: Toast): Effect {
        toast.show()
        return ToastEffect(toast)
    }
}
