/*
 * Declares showing in a FragmentActivity with or without animation, hiding, and releasing.
 */
package com.ss.android.ugc.aweme.visionsearch.api

import androidx.fragment.app.FragmentActivity

interface VisionSearchPanel {

	fun show(activity: FragmentActivity, animate: Boolean)
	fun hide()
	fun release()

}
