/*
 * Music playback states, each paired with the lowercase string in its value property; for example,
 * PLAYING carries "playing".
 */
package com.ss.android.ugc.aweme.music.bridge.music.entity

import com.meituan.robust.ChangeQuickRedirect

enum class MusicPlayState(val value: String) {
    INIT("init"), LOADING("loading"), PLAYING("playing"), PAUSE("pause"), FINISH("finish"), STOP("stop"), FAIL("fail");

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
