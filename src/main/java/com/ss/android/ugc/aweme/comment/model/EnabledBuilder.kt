/*
 * Builds an Enabled model from BaseBuilder's shared fields, including extra, plus the enabled
 * flag. Each build returns a new Enabled, and a Robust patch result can replace it.
 */
package com.ss.android.ugc.aweme.comment.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class EnabledBuilder : BaseBuilder() {
    /**
     * There is no setter for this flag. Java callers write the field directly, and it stays false
     * if they don't.
     */
    @JvmField
    var enabled = false

    override fun self(): BaseBuilder {
        return this
    }

    fun build(): Enabled {
        // If the patch result is supported, it is returned and the copying below is skipped.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 63976)
        if (result.isSupported) {
            return result.result as Enabled
        }
        val model = Enabled()
        model.enterFrom = enterFrom
        model.groupId = groupId
        model.authorId = authorId
        model.commentId = commentId
        model.enterMethod = enterMethod
        model.pageType = pageType
        model.requestId = requestId
        model.logPb = logPb
        model.enabled = enabled
        model.previousPage = previousPage
        model.setParams(params)
        model.extra = extra
        return model
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
