package com.ss.android.ugc.aweme.longervideo.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ies.dmt.ui.widget.DmtStatusView
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter
import com.ss.android.ugc.aweme.longervideo.detail.widget.LongerVideoLoadingWidget

/**
 * 中视频详情页：页面的 DataCenter 和覆盖全页的加载层。简介与评论各自加载完后发
 * action_introduction_loading_finish / action_comments_loading_finish；extra "loading_mode" 选加载文案。
 */
class LongerVideoDetailActivity : AppCompatActivity() {
    val dataCenter: DataCenter = DataCenter.create()

    private lateinit var loadingWidget: LongerVideoLoadingWidget

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusView = DmtStatusView(this)
        setContentView(statusView)
        loadingWidget = LongerVideoLoadingWidget(intent.getIntExtra("loading_mode", 0))
        loadingWidget.load(this, dataCenter, statusView)
        dataCenter.observe("action_exit_detail_page") { finish() }
        dataCenter.observe("action_retry") { dataCenter.put("action_loading_start", null) }
        dataCenter.put("action_loading_start", null)
    }

    override fun onDestroy() {
        loadingWidget.onDestroy()
        super.onDestroy()
    }
}
