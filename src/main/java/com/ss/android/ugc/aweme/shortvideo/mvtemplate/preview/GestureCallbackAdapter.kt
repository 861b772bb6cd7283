/*
 * Passes DragListener events on to a PreviewImageScene. Drag start and drag end both call
 * setGestureEnabled(true), and each progress value goes to the scene's controller. Every callback
 * first offers the call to PatchProxy with its own id and skips its own body when isSupported is
 * true.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.gesturelayout.DragListener

class GestureCallbackAdapter(private val scene: PreviewImageScene) : DragListener {
    override fun onDragStart() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                177876
            ).isSupported
        ) {
            return
        }
        scene.setGestureEnabled(true)
    }

    override fun onDragProgress(progress: Float) {
        if (PatchProxy.proxy(
                arrayOf(progress),
                this,
                redirect,
                false,
                177875
            ).isSupported
        ) {
            return
        }
        // The controller is nullable, so progress values are dropped while the scene has no
        // controller.
        scene.controller?.onDrag(progress)
    }

    override fun onDragEnd() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                177874
            ).isSupported
        ) {
            return
        }
        scene.setGestureEnabled(true)
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
