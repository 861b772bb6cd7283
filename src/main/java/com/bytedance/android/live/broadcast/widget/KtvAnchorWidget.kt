package com.bytedance.android.live.broadcast.widget

import com.bytedance.android.live.broadcast.midi.view.KtvHitAnimationView

/** The KTV anchor's widget: when the singer hits a note, particles burst from the hit view. */
class KtvAnchorWidget(var hitAnimationView: KtvHitAnimationView?) {

    /** offset is the hit line's y offset inside the hit view. */
    fun onNoteHit(offset: Int) {
        hitAnimationView?.post(HitAnimationRunnable(this, offset))
    }
}
