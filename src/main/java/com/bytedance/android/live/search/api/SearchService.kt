/*
 * Lets the host ask whether search is supported and which slide type applies. It also builds the
 * input view, and builds the result fragment wired to a SearchCallback. Finally it decides whether
 * a popup room should jump to search.
 */
package com.bytedance.android.live.search.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** The live search the host app opens from the live drawer. */
interface SearchService {
    fun supportSearch(): Boolean

    fun getSearchSlideType(): Int

    fun createSearchInputView(context: Context, parent: ViewGroup): View

    fun createSearchResultFragment(context: Context, inputContainer: ViewGroup, extras: Bundle?, searchCallback: SearchCallback): Fragment

    fun shouldJumpToSearch(curPopupRoomId: Long, hostActivity: Activity?): Boolean
}
