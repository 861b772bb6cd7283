/*
 * Single hook handed the list view so callers can adjust it.
 */
package com.ss.android.ugc.aweme.emoji.miniemojichoose

import androidx.recyclerview.widget.RecyclerView

/**
 * 表情面板建好列表后交给调用方调整
 */
interface RecyclerViewConfigurator {
    fun configure(recyclerView: RecyclerView)
}
