/*
 * Holds the duet layout type; a() starts it at 0, and setLayoutType hands c a copy with the new
 * type.
 */
package com.ss.android.ugc.aweme.shortvideo.duet

import com.bytedance.jedi.arch.BaseJediViewModel

class DuetLayoutViewModel : BaseJediViewModel<DuetLayoutState>() {
    override fun a(): DuetLayoutState = DuetLayoutState()

    fun setLayoutType(layoutType: Int) {
        c { it.copy(layoutType = layoutType) }
    }
}
