/*
 * Holds the tracking fields shared by comment events as nullable mutable properties. Subclasses
 * add their own fields and must implement self().
 */
package com.ss.android.ugc.aweme.comment.model

/**
 * 评论相关埋点事件的公共参数
 */
abstract class BaseBuilder {
    var enterFrom: String? = null
    var groupId: String? = null
    var authorId: String? = null
    var commentId: String? = null
    var enterMethod: String? = null
    var pageType: String? = null
    var requestId: String? = null
    var logPb: String? = null
    var previousPage: String? = null
    var params: Map<String, String>? = null
    var extra: String? = null

    abstract fun self(): BaseBuilder
}
