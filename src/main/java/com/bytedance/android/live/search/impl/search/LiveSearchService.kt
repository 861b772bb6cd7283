/*
 * Provides the live search entry points. Each new instance registers itself with ServiceManager.
 * Whether search is offered depends on an analytics filter value and config switches. The service
 * inflates the search input layout and builds the result fragment around it. It also decides
 * whether a popup room should jump to search, using values read from SearchStateHolder.
 */
package com.bytedance.android.live.search.impl.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.android.live.service.ServiceManager
import com.bytedance.android.live.search.api.SearchCallback
import com.bytedance.android.live.search.api.SearchService
import com.bytedance.android.livesdk.config.LiveConfigSettingKeys
import com.bytedance.android.livesdk.log.Analytics
import com.bytedance.android.livesdk.log.filter.EnterFromFilter

class LiveSearchService : SearchService {
    init {
        // Registration runs in the constructor, so constructing the service is enough to make it
        // available through ServiceManager.
        ServiceManager.register(SearchService::class.java, this)
    }

    override fun supportSearch(): Boolean {
        val normalKey = "enter_from_merge"
        val event = Analytics.getInstance().get(
            EnterFromFilter::class.java
        )
        // A missing key yields a value that never matches below. A present key is cast to String?,
        // so a non-string value would throw here.
        val normal = if (event.params.containsKey(normalKey)) event.params[normalKey] as String? else ""
        // Only this entry source turns search off, whatever the config switch says.
        if (("homepage_follow" == normal)) {
            return false
        }
        return LiveConfigSettingKeys.LIVE_SEARCH_DRAWER_SEARCH_ENABLE.value
    }

    override fun getSearchSlideType(): Int = LiveConfigSettingKeys.LiVE_SEARCH_DRAWER_SEARCH_SLIDE_ENABLE.value

    override fun createSearchInputView(context: Context, parent: ViewGroup): View {
        // The view is inflated with attachToRoot false, so the caller must add it to a parent
        // itself.
        return LayoutInflater.from(context)
            .inflate(2131693559, parent, false)
    }

    override fun createSearchResultFragment(
        context: Context,
        inputContainer: ViewGroup,
        extras: Bundle?,
        searchCallback: SearchCallback
    ): Fragment {
        val inputLayout = createSearchInputView(context, inputContainer)
        // Existing children are cleared so the container holds only the new input view.
        inputContainer.removeAllViews()
        inputContainer.addView(inputLayout)

        return LiveSearchResultFragment().also {
            it.initInputContainer(inputContainer)
            it.searchCallback = searchCallback
            it.arguments = extras
        }
    }

    override fun shouldJumpToSearch(curPopupRoomId: Long, hostActivity: Activity?): Boolean {
        val pendingCount = SearchStateHolder.pendingCount
        val roomId = SearchStateHolder.roomId
        val activityHashCode = SearchStateHolder.activeCount
        val jumpRoomId = SearchStateHolder.jumpRoomId
        // The jump needs pending searches, a room other than the stored one, and then one of three
        // conditions: no host activity, a host whose hash equals activeCount, or a different host
        // when jumpRoomId matches. Example: pendingCount 1, roomId 5, curPopupRoomId 7 and a null
        // activity gives true.
        return (pendingCount!=0 && roomId!=curPopupRoomId && (hostActivity==null||(hostActivity.hashCode()==SearchStateHolder.activeCount||((activityHashCode != hostActivity.hashCode()&&jumpRoomId == curPopupRoomId)))))
    }
}
