package com.bytedance.sdk.bdlynx.component.event

import android.view.View

/**
 * Handlers of clickable card areas, keyed by the area's identifier. The host registers one per
 * identifier; a click hands it the link (schema), label and params of the tapped area.
 */
object SystemServiceLocator {
    val registry: MutableMap<String?, ClickHandler> = HashMap()
}

interface ClickHandler {
    fun onClick(view: View, schema: String?, label: String?, listener: EventListener, params: String?)
}
