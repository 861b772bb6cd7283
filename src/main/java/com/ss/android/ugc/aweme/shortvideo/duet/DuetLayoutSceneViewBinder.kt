/*
 * Maps a layout type to a drag mode and installs a new drag controller on the scene's view, wired
 * to the scene's listeners.
 */
package com.ss.android.ugc.aweme.shortvideo.duet

import android.view.ViewGroup
import com.bytedance.jedi.arch.BaseJediView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.functions.Function2

class DuetLayoutSceneViewBinder(private val scene: DuetLayoutScene) :
    Function2<BaseJediView, Int, Unit> {
    override fun invoke(view: BaseJediView, layoutType: Int) {
        if (PatchProxy.proxy(arrayOf(view, layoutType), this, changeQuickRedirect, false, 174441).isSupported) {
            return
        }
        // For example, layoutType 2 gives THREE_SCREEN, while any value other than 1 or 2,
        // including 0, gives NONE.
        val dragMode = when (layoutType) {
            1 -> DuetDragController.DragMode.UP_DOWN
            2 -> DuetDragController.DragMode.THREE_SCREEN
            else -> DuetDragController.DragMode.NONE
        }
        scene.dragController = DuetDragController((scene.view as ViewGroup), dragMode)
        // The listeners are copied from the scene at this moment, so reassigning the scene's
        // fields later does not reach this controller.
        scene.dragController?.onModeChanged = scene.modeChangeListener
        scene.dragController?.onDragFinished = scene.dragFinishListener
        scene.dragController?.startLottie()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
