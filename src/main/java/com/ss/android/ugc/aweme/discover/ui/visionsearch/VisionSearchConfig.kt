/*
 * Answers the vision search module's configuration queries from screen metrics, count formatting
 * and two A/B experiment values. Every method except getAppType lets a supported patch result
 * replace it. Otherwise each value is computed fresh on every call, and nothing is cached.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.feed.experiment.VideoShowRelatedSearchEntranceExperiment
import com.ss.android.ugc.aweme.i18n.I18nUiKit
import com.ss.android.ugc.aweme.search.visionsearch.RelateSearchBackStrategyExperiment
import com.ss.android.ugc.aweme.visionsearch.api.SearchConfig

class VisionSearchConfig : SearchConfig {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Status bar height plus a 10dp margin
    override fun getCount(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 90289)
        if (result.isSupported) {
            return result.result as Int
        }
        // The 10dp margin is converted to pixels and truncated by toInt. For example, a 72px
        // status bar at density 3.0 gives 72 + 30 = 102.
        return UIUtils.getStatusBarHeight(AppContextManager.INSTANCE.applicationContext) + UIUtils.dip2Px(
            AppContextManager.INSTANCE.applicationContext,
            10.0f
        ).toInt()
    }

    override fun getItem(userDigg: Int): String {
        val result = PatchProxy.proxy(arrayOf(userDigg), this, changeQuickRedirect, false, 90288)
        if (result.isSupported) {
            return result.result as String
        }
        // The Int count is widened to Long and formatted by I18nUiKit.getDisplayCount.
        return I18nUiKit.getDisplayCount(userDigg.toLong())
    }

    /**
     * Returns a fixed constant and, unlike the other methods, has no patch check.
     */
    override fun getAppType(): SearchConfig.AppType =
        SearchConfig.AppType.tiktok

    override fun isEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 90290)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val value: Int =
            ABMockManager.getInstance().getIntValue(
                RelateSearchBackStrategyExperiment::class.java,
                true,
                "relate_search_back_strategy",
                31744,
                0
            )
        // Returns true only when the experiment value equals BACK_TO_FEED_PAGE; every other value
        // gives false.
        return value == RelateSearchBackStrategyExperiment.BACK_TO_FEED_PAGE
    }

    override fun getSessionId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 90287)
        if (result.isSupported) {
            return result.result as String
        }
        val value: Int =
            ABMockManager.getInstance().getIntValue(
                VideoShowRelatedSearchEntranceExperiment::class.java,
                true,
                "related_search_entrance",
                31744,
                0
            )
        // Maps the experiment value to a label: 2 gives "circle", 1 gives "trending_line", and any
        // other value, such as 0 or 3, gives an empty string.
        when (value) {
            2 -> return "circle"
            1 -> return "trending_line"
            else -> return ""
        }
    }
}
