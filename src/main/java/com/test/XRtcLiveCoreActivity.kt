/*
 * Debug screen that initializes the SDK and the host, inflates its layout, builds sticker and
 * makeup panels over the same panel root, and wires each button to its click handler. The handlers
 * share state only through this activity. liveCore starts null and is set by the preview handler,
 * and the interact handlers read it.
 */
package com.test

import com.bytedance.android.xr.R
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import my.maya.sdk.xrtc.business.effect.XRBeautyPanel as MakeupPanel
import my.maya.sdk.xrtc.business.effect.XRStickerPanel
import my.maya.sdk.xrtc.init.XrSdkInitializer

class XRtcLiveCoreActivity: AppCompatActivity() {

    var stickerPanel: XRStickerPanel? = null
    var makeupPanel: MakeupPanel? = null
    /**
     * Null until StartPreviewClick's permission callback sets it. StartInteractClick and
     * StopInteractClick return early while it is null.
     */
    var liveCore: IXRLiveCore? = null
    var counter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XrSdkInitializer.initImpl(this)
        // The host initializer is looked up and invoked through reflection
        val clz = Class.forName("com.ss.android.ugc.aweme.xrtc.XRtcInitializer")
        val method = clz.getDeclaredMethod("initHostImpl")
        method.isAccessible = true
        // invoke(null) works only because initHostImpl is static. If the class or method is
        // missing, the exception propagates out of onCreate.
        method.invoke(null)

        // This must run before any findViewById below, which would otherwise find no views.
        setContentView(R.layout.xrlive_core_activity)

        // The panels are assigned a few lines below, and the ?. call makes a click do nothing
        // while the field is null.
        findViewById<Button>(R.id.startStickerPanel).setOnClickListener {
            stickerPanel?.show()
        }

        findViewById<Button>(R.id.startMakeupPanel).setOnClickListener {
            makeupPanel?.show()
        }

        // Both panels get the same panelRoot container, each with its own string.
        stickerPanel = XRStickerPanel(this, findViewById<FrameLayout>(R.id.panelRoot), "dxlens").apply {
            this.init()
        }

        makeupPanel = MakeupPanel(this, findViewById<FrameLayout>(R.id.panelRoot), "dxmakeup").apply {
            this.init()
        }

        findViewById<Button>(R.id.startPreview).setOnClickListener(StartPreviewClick(this))

        findViewById<Button>(R.id.startInteract).setOnClickListener(StartInteractClick(this))

        findViewById<Button>(R.id.stopInteract).setOnClickListener(StopInteractClick(this))

        findViewById<Button>(R.id.callLaunch).setOnClickListener(CallLaunchClick(this))
    }

    override fun onStop() {
        super.onStop()
    }
}
