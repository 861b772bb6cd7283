/*
 * Builds the landscape playback-speed panel and turns taps on its five speed buttons into a chosen
 * speed. addSpeedOptions inflates the buttons into the container supplied by the base widget, tags
 * each with its speed and records them in speedViews. onCreate subscribes to the open-panel key,
 * and onChanged routes those events to handleAction, which shows the panel. onClick moves the
 * selection, posts "action_select_play_speed" and closes the panel.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo

class LandscapePlaySpeedWidget(var videoInfo: LongVideoInfo,
                               val mEventType: String,
                               val displayMode: Int) : BaseLandscapeRightContentWidget() {

    /**
     * Holds the buttons in the order 2, 1.5, 1.25, 1, 0.75. onClick walks this list to select the
     * tapped button and clear every other one.
     */
    val speedViews = ArrayList<View>()

    override fun bindView(vv: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(vv), this, patchRedirect, false, 135985).isSupported) {
            return
        }
        super.bindView(vv)
    }

    override fun addSpeedOptions(container: LinearLayout?) {
        if (PatchProxy.proxy(arrayOf<Any?>(container), this, patchRedirect, false, 135981).isSupported) {
            return
        }
        val speedView = LayoutInflater.from(context).inflate(R.layout.ingt_landscape_play_speed, null, false) as LinearLayout
        container?.addView(speedView)

        val twice = speedView.findViewById<DmtTextView>(R.id.btn_2)
        twice.setOnClickListener(this)
        // onClick reads this tag back with a cast to Float, so each tag must stay a Float literal.
        twice.tag = 2f

        val onePointFive = speedView.findViewById<DmtTextView>(R.id.btn_1_5)
        onePointFive.setOnClickListener(this)
        onePointFive.tag = 1.5f

        val onePointTwentyFive = speedView.findViewById<DmtTextView>(R.id.btn_1_25)
        onePointTwentyFive.setOnClickListener(this)
        onePointTwentyFive.tag = 1.25f

        val normal = speedView.findViewById<DmtTextView>(R.id.btn_1)
        normal.setOnClickListener(this)
        normal.tag = 1f
        // 1x is the selected speed when the panel is first built.
        normal.isSelected = true

        val zeroPointSeventyFive = speedView.findViewById<DmtTextView>(R.id.btn_0_75)
        zeroPointSeventyFive.setOnClickListener(this)
        zeroPointSeventyFive.tag = 0.75f

        speedViews.add(twice)
        speedViews.add(onePointFive)
        speedViews.add(onePointTwentyFive)
        speedViews.add(normal)
        speedViews.add(zeroPointSeventyFive)

        // Giving the panel root its own listener makes it clickable. Taps between buttons land
        // here and are only passed to ClickAgent.
        speedView.setOnClickListener(PlaySpeedClickListener)
    }

    override fun handleAction(t: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, patchRedirect, false, 135980).isSupported) {
            return
        }
        super.handleAction(t)
        // Elvis binds tighter than !=, so a null event or null key returns here, and so does any
        // other key.
        if (t?.key ?: return != "action_click_landscape_select_play_speed") {
            return
        }
        showContent()
    }

    override fun onChanged(t: WidgetEvent?) {
        handleAction(t)
    }

    override fun onClick(vv: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(vv), this, patchRedirect, false, 135982).isSupported) {
            return
        }
        super.onClick(vv)
        val viewId = vv?.id
        // Clicks from views other than the five speed buttons stop here, after the base class has
        // handled them.
        if (viewId == null || viewId !in listOf(R.id.btn_0_75, R.id.btn_1_25, R.id.btn_1_5, R.id.btn_1, R.id.btn_2)) {
            return
        }
        // Tapping the speed that is already selected leaves the panel open
        var needToCloseContentPanel = true
        speedViews.forEach { item ->
            if (item == vv) {
                if (!item.isSelected) {
                    item.isSelected = true
                    val speed = item.tag as Float
                    dataCenter.put("action_select_play_speed", speed)
                } else {
                    needToCloseContentPanel = false
                }
            } else {
                item.isSelected = false
            }
        }
        if (needToCloseContentPanel) {
            hideContent()
        }
    }

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 135984).isSupported) {
            return
        }
        super.onCreate()
        // Without this subscription, handleAction never receives the request to open the panel.
        dataCenter.observe("action_click_landscape_select_play_speed", this)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
