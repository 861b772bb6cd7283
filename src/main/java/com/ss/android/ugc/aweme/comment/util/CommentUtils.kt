/*
 * Declares a class whose only member is an empty companion object.
 */
package com.ss.android.ugc.aweme.comment.util

class CommentUtils {

    companion object

}
