/*
 * Plain holder for a comment on/off event. It has the same tracking fields as BaseBuilder without
 * extending it, plus the enabled flag.
 */
package com.ss.android.ugc.aweme.comment.model

/**
 * 评论开关类埋点（如允许评论）：公共参数 + 开/关
 */
class Enabled {
    var enterFrom: String? = null
    var groupId: String? = null
    var authorId: String? = null
    var commentId: String? = null
    var enterMethod: String? = null
    var pageType: String? = null
    var requestId: String? = null
    var logPb: String? = null
    var previousPage: String? = null
    var extra: String? = null
    var enabled = false
    /**
     * Private with only a setter, so the map cannot be read back through this class.
     */
    private var params: Map<String, String>? = null

    fun setParams(params: Map<String, String>?) {
        this.params = params
    }
}
