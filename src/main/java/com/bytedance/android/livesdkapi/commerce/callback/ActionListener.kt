package com.bytedance.android.livesdkapi.commerce.callback

import com.bytedance.android.livesdkapi.commerce.ActionEvent

/** The host plugin is told about commerce actions it handles itself. */
interface ActionListener {
    fun onPluginAction(event: ActionEvent)
}
