/*
 * Shows the long video's title in landscape mode and shows or hides it from player and ad events
 * on the data center. bindView inflates the title layout into the bound ViewGroup and fills it
 * from videoInfo, so videoInfo must be assigned before bindView runs. onCreate subscribes to ten
 * keys, and onChanged sends each event to handleAction. isLandscape is false after an ad renders
 * and true after the ads are skipped, finished or failed. The first-frame event shows the
 * container only when isLandscape is true.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo

class LandscapeTitleWidget : GenericWidget(), Observer<WidgetEvent> {
  /**
   * bindView and the "action_current_seq" branch both read this property, so reading it before
   * assignment throws UninitializedPropertyAccessException.
   */
  lateinit var videoInfo: LongVideoInfo

  private var container: ViewGroup? = null
  private var titleLayout: LinearLayout? = null
  private var titleBeforeView: DmtTextView? = null
  private var titleDivider: View? = null
  private var titleAfterView: DmtTextView? = null
  /**
   * Null means no ad event has arrived yet. The first-frame branch treats null the same as false
   * and hides the container.
   */
  private var isLandscape: Boolean? = null

  override fun bindView(vv: View?) {
    if (PatchProxy.proxy(arrayOf<Any?>(vv), this, patchRedirect, false, 136015).isSupported) {
      return
    }
    // This cast throws if the bound view is not a ViewGroup.
    container = vv as ViewGroup
    titleLayout = LayoutInflater.from(context).inflate(R.layout.ingt_landscape_title, null, false)
        as LinearLayout
    container?.addView(titleLayout)

    titleDivider = titleLayout?.findViewById(R.id.space_between_title)
    titleBeforeView = titleLayout?.findViewById(R.id.tv_title_before)

    titleAfterView = titleLayout?.findViewById(R.id.tv_title_after)

    updateTitles(videoInfo)
  }

  override fun handleAction(t: WidgetEvent?) {
    if (PatchProxy.proxy(arrayOf<Any?>(t), this, patchRedirect, false, 136010).isSupported) {
      return
    }
    // A null event or null key returns without any change.
    when (t?.key ?: return) {
      "on_render_first_frame" -> {
        container?.visibility = if (isLandscape == true) View.VISIBLE else View.GONE
      }
      "action_start_loading" -> {
        container?.visibility = View.GONE
      }
      "action_is_landscape_mode" -> {
        if (isLandscape == true) {
          titleLayout?.visibility = if (isLandscape == true) View.VISIBLE else View.GONE
        }
      }
      "action_video_skip_ad", "action_all_video_ad_on_play_completed", "action_video_ad_on_play_fail", "action_video_ad_request_failed" -> {
        isLandscape = true
        container?.visibility = View.VISIBLE
      }
      "action_video_ad_on_render_first_frame" -> {
        isLandscape = false
        container?.visibility = View.GONE
      }
      "action_long_video_play_info" -> {
        // Stores the new info so that later "action_current_seq" events redraw from it.
        videoInfo = t.getData()
        updateTitles(videoInfo)
      }
      "action_current_seq" -> {
        // Sequence events carry no data here, so the titles are redrawn from the last stored info.
        updateTitles(videoInfo)
      }
      else -> {
      }
    }
  }

  private fun updateTitles(videoInfo: LongVideoInfo) {
    if (PatchProxy.proxy(arrayOf<Any?>(videoInfo), this, patchRedirect, false, 136011).isSupported) {
      return
    }
    val titleBefore = videoInfo.aweme?.extraInfo?.titleBefore
    // A null or empty titleBefore hides both its view and the divider, so only titleAfter shows. A
    // non-empty value shows titleBefore, then the divider, then titleAfter.
    if (!TextUtils.isEmpty(titleBefore)) {
      titleBeforeView?.visibility = View.VISIBLE
      titleDivider?.visibility = View.VISIBLE
      titleBeforeView?.text = titleBefore
    } else {
      titleBeforeView?.visibility = View.GONE
      titleDivider?.visibility = View.GONE
    }
    // This is set in every case, and a null titleAfter leaves the text empty.
    titleAfterView?.text = videoInfo.aweme?.extraInfo?.titleAfter
  }

  override fun onCreate() {
    if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 136013).isSupported) {
      return
    }
    super.onCreate()
    dataCenter.observe("action_is_landscape_mode", this)
    dataCenter.observe("action_current_seq", this)
    dataCenter.observe("action_long_video_play_info", this)
    dataCenter.observe("action_start_loading", this)
    dataCenter.observe("on_render_first_frame", this)
    dataCenter.observe("action_video_ad_on_render_first_frame", this)
    dataCenter.observe("action_video_skip_ad", this)
    dataCenter.observe("action_all_video_ad_on_play_completed", this)
    dataCenter.observe("action_video_ad_on_play_fail", this)
    dataCenter.observe("action_video_ad_request_failed", this)
  }

  override fun onDestroy() {
    if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 136014).isSupported) {
      return
    }
    super.onDestroy()
  }

  override fun onChanged(t: WidgetEvent?) {
    handleAction(t)
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }
}
