/*
 * Builds the two stacked duet panes and keeps the drag behaviour in step with the view model. Each
 * layoutType the view model emits is passed, together with this scene, to one
 * DuetLayoutSceneViewBinder created once the view exists.
 */
package com.ss.android.ugc.aweme.shortvideo.duet

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.jedi.arch.BaseJediView
import com.bytedance.scene.Scene

/**
 * Duet record layer: my camera pane over the original video. The layout type of the view model
 * decides how the pane can be dragged (DuetLayoutSceneViewBinder).
 */
class DuetLayoutScene(private val viewModel: DuetLayoutViewModel) : Scene(), BaseJediView {
    var dragController: DuetDragController? = null
    var modeChangeListener: ((Int) -> Unit)? = null
    var dragFinishListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(y())
        val mine = TextView(y())
        mine.text = "Me"
        mine.gravity = Gravity.CENTER
        mine.setBackgroundColor(Color.rgb(254, 44, 85))
        root.addView(mine, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val original = TextView(y())
        original.text = "Original"
        original.gravity = Gravity.CENTER
        original.setBackgroundColor(Color.DKGRAY)
        // Inserted at index 0 so the original sits beneath, which leaves my pane as the last
        // child, the one DuetDragController drags.
        root.addView(original, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binder = DuetLayoutSceneViewBinder(this)
        viewModel.selectSubscribe(DuetLayoutState::layoutType) { binder(this, it) }
    }
}
