/*
 * Builds a Comment event model by copying the shared fields from BaseBuilder and adding its own
 * type, forward and text. Each setter returns this, so calls can be chained. Every build call
 * creates a new Comment, so one builder can produce several models. A Robust patch result can
 * replace build.
 */
package com.ss.android.ugc.aweme.comment.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class Builder : BaseBuilder() {
    /**
     * Values used when a setter is never called: type 0, forward false, text null.
     */
    private var type = 0
    private var forward = false
    private var text: String? = null
    override fun self(): BaseBuilder {
        return this
    }

    fun setType(type: Int): Builder {
        this.type = type
        return this
    }

    fun setForward(forward: Boolean): Builder {
        this.forward = forward
        return this
    }

    fun setText(text: String?): Builder {
        this.text = text
        return this
    }

    fun build(): Comment {
        // If the patch result is supported, that Comment is returned and none of the fields below
        // are copied.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 63975)
        if (result.isSupported) {
            return result.result as Comment
        }
        val model = Comment()
        model.enterFrom = enterFrom
        model.groupId = groupId
        model.authorId = authorId
        model.commentId = commentId
        model.enterMethod = enterMethod
        model.type = type
        model.text = text
        model.pageType = pageType
        model.requestId = requestId
        model.logPb = logPb
        model.previousPage = previousPage
        // params goes through setParams instead of being assigned directly.
        model.setParams(params)
        model.forward = forward
        return model
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
