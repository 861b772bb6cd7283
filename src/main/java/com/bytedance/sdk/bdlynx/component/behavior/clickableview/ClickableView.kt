/*
 * Holds link data set from outside and, on click, looks up a handler in
 * SystemServiceLocator.registry by identifier, then passes it this view, schema, label, itself as
 * listener and params; any exception thrown is logged, not propagated.
 */
package com.bytedance.sdk.bdlynx.component.behavior.clickableview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.bytedance.sdk.bdlynx.component.event.EventListener
import com.bytedance.sdk.bdlynx.component.event.SystemServiceLocator
import com.zenlafen.tasm.behavior.ui.view.AndroidView

class ClickableView(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AndroidView(context), EventListener {
    companion object {
        @JvmStatic
        val TAG = "TemplateClickableView";
    }

    var index = 0;

    var schema: String? = null

    var label: String? = null

    var params: String? = null

    var identifier: String? = null


    init {
        this.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Fields are read when the click happens, so later property updates apply to the
                // next click.
                val identifier = identifier
                val view = this@ClickableView
                val action = label
                val listener = this@ClickableView
                val params = params
                try {
                    val handler = SystemServiceLocator.registry.get(identifier)
                    // If the lookup yields null, the click does nothing.
                    handler?.onClick(view, schema, action, listener, params)
                } catch (e: Throwable) {
                    Log.e(TAG, "onClick failed", e)
                }
            }
        })
    }

}
