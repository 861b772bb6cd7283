/*
 * Wraps one fixed View; getView ignores its target and always returns that view.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.view.View
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout.ViewRectProvider

class PlayerViewProvider(val view: View): ViewRectProvider() {
    override fun getView(target: Any?): View = view
}
