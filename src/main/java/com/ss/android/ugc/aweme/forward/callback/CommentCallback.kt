/*
 * Declares callbacks for comment actions, replies and dismissal, plus a read-write count, for
 * implementers to fill in.
 */
package com.ss.android.ugc.aweme.forward.callback

import com.ss.android.ugc.aweme.comment.model.Comment
import com.ss.android.ugc.aweme.comment.model.CommentItem

interface CommentCallback {
    fun onCommentAction(commentItem: CommentItem, i: Int)
    fun onCommentReply(commentItem: CommentItem, i: Int, comment: Comment)
    fun onDismiss()
    fun setCount(i: Int)
    fun getCount(): Int
}
