/*
 * Holds state for a frame layout around a scrolling list: whether the child's content is fully
 * visible, the child RecyclerView itself, and a scrollEnd flag. Reads and writes of scrollEnd go
 * through a ScrollEndProperty delegate that starts at false.
 */
package com.ss.android.ugc.aweme.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 评论弹层的嵌套滚动容器：内层列表滚到底的状态变化时重新判断它的内容是否已完全显示
 */
class CommentNestedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var childContentFullyVisible = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mScrollingChild: RecyclerView

    var scrollEnd: Boolean by ScrollEndProperty(null, false, this)
}
