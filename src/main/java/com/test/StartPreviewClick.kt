/*
 * Asks for camera, storage and microphone permissions. Once they are granted, it starts preview
 * into a new TextureView, registers a LiveCoreListener and stores the live core on the activity
 * for the interact buttons. If the request is refused, nothing changes.
 */
package com.test

import com.bytedance.android.xr.R
import android.Manifest
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager
import com.ss.android.ugc.aweme.permission.PermissionHelper

class StartPreviewClick(private val activity: XRtcLiveCoreActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), PermissionHelper.Callback {
            if (it) {
                val textureView = TextureView(activity)
                val liveCore = LiveCoreManager.getInstance().getLiveCore()
                // The view is added to the container only after preview starts. Every granted
                // click adds another TextureView and registers another listener on the shared
                // instance from LiveCoreManager.
                liveCore.startPreview(textureView)
                liveCore.registerLiveCoreListener(LiveCoreListener(activity))
                activity.liveCore = liveCore
                activity.findViewById<FrameLayout>(R.id.preview_container).addView(
                    textureView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        })
    }
}
