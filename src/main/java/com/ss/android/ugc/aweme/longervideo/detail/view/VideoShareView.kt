/*
 * Text button that shows the share label, followed by the share count when the count is positive.
 */
package com.ss.android.ugc.aweme.longervideo.detail.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.android.ugc.aweme.feed.model.Aweme

/**
 * 详情页底栏的分享按钮：显示分享数
 */
class VideoShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun bind(aweme: Aweme) {
        // Null statistics count as 0, which leaves the label without a number. For example, 12
        // shares shows "分享 12".
        val shares = aweme.statistics?.shareCount ?: 0
        text = if (shares > 0) "分享 $shares" else "分享"
    }
}
