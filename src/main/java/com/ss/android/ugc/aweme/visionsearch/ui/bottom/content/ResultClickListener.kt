/*
 * Handles taps on search result items, sending video entries and product entries to the fragment's
 * history update with different arguments.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.View
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchModel
import com.ss.android.ugc.aweme.visionsearch.model.data.SpuResultItem
import com.ss.android.ugc.aweme.common.click.ClickGuard

internal class ResultClickListener(private val fragment: SearchResultPageFragment) : Function3<View, SearchModel, Int, Unit> {

    override fun invoke(view: View, data: SearchModel, index: Int) {
        // While the fragment flag is false, a tap only sets the flag and is otherwise dropped, so
        // exactly one tap is consumed.
        if (!fragment.flag) {
            fragment.flag = true
            return
        }
        if (ClickGuard.isBlocked(view)) return
        when (data) {
            is AwemeData -> {
                // Falls back to 0 when there is no adapter or no item.
                val order = fragment.adapter?.getItem(index) ?: 0
                fragment.mutateHistory(data, view, order, fragment.mPageModel.pageFrom)
            }
            is SpuResultItem -> {
                fragment.mutateHistory(data)
            }
        }
    }
}
