/*
 * Maps the comment_rapid_emoji_behavior group, read once when the object is first used, onto click
 * behaviours for rapid emoji. Group 1 posts on click. Group 2 appends the emoji on click and shows
 * recent emoji in the mini panel. Group 3 posts on click and shows options on long click. Group 4
 * posts on long click, and both 3 and 4 show recent emoji in the option scope. Group 0, the
 * default, makes every query return false.
 */
package com.ss.android.ugc.aweme.comment.experiment

import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@ABKey("comment_rapid_emoji_behavior")
object CommentRapidEmojiBehaviorExperiment {

    @Group(isDefault = true)
    private const val DISABLED = 0
    @Group
    private const val NORMAL = 1
    @Group
    private const val APPEND = 2
    @Group
    private const val NORMAL_AND_OPTION = 3
    @Group
    private const val OPTION_AND_NORMAL = 4

    /**
     * Because this is a val in an object, a group change only takes effect after the process
     * restarts.
     */
    @JvmStatic
    private val value = ABMockManager.getInstance().getIntValue(CommentRapidEmojiBehaviorExperiment::class.java, true,
        "comment_rapid_emoji_behavior", 31744, DISABLED)

    @JvmStatic
    fun isEnabled() = value != DISABLED

    @JvmStatic
    fun recentEmojiInMiniEmojiPanelScope() = value == APPEND

    @JvmStatic
    fun recentEmojiInOptionScope() = value == NORMAL_AND_OPTION || value == OPTION_AND_NORMAL

    @JvmStatic
    fun appendEmojiByClick(): Boolean {
        return value == APPEND
    }

    @JvmStatic
    fun postCommentByClick(): Boolean {
        return value == NORMAL || value == NORMAL_AND_OPTION
    }

    @JvmStatic
    fun showOptionByClick(): Boolean {
        // If the Robust patch result is supported, its Boolean replaces the local answer.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 63883)
        return if(result.isSupported){
            result.result as Boolean
        } else{
            // True only for group 4, OPTION_AND_NORMAL, where a long click posts the comment.
            postCommentByLongClick()
        }
    }

    @JvmStatic
    fun showOptionByLongClick() = value == NORMAL_AND_OPTION

    @JvmStatic
    fun postCommentByLongClick() = value == OPTION_AND_NORMAL

    /**
     * Long click is needed in groups 3 and 4, NORMAL_AND_OPTION and OPTION_AND_NORMAL.
     */
    @JvmStatic
    fun needLongClick() = postCommentByLongClick() || showOptionByLongClick()

    /**
     * Robust redirect passed to PatchProxy by showOptionByClick.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
