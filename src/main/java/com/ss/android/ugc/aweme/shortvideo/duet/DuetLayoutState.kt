package com.ss.android.ugc.aweme.shortvideo.duet

import com.bytedance.jedi.arch.ab

/**
 * Duet layout chosen on the record page: 1 up and down, 2 three screens, anything else side by
 * side (no dragging).
 */
data class DuetLayoutState(val layoutType: Int = 0) : ab
