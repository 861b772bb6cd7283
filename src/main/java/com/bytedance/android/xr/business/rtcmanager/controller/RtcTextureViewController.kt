/*
 * Keeps the local and remote preview views of a call in two PreviewDelegate holders and tells an
 * RtcViewController which of them to show, hide, remove or swap. Every attach or switch first goes
 * through handleAttachPreviewView, which creates the holder on first use and binds the new view to
 * its video or audio slot. The public method then decides what the view controller does with the
 * result. isRemoteSmall records which side is currently the small one and steers those choices;
 * within this class only switchPreviewView assigns it. ScreenConfig's balancedScreenAsDefault and
 * isEnabledFlag choose between two layouts for the same events.
 */
package com.bytedance.android.xr.business.rtcmanager.controller

import android.util.Log
import android.view.TextureView
import android.view.View
import com.bytedance.android.xr.business.floatanimation.ScreenConfig
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.rtcmanager.RtcViewController
import com.bytedance.android.xr.business.rtcmanager.preview.PreviewDelegate
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.log.XrLogger

class RtcTextureViewController constructor(@JvmField val rtcViewProxy: RtcViewController) {

    @JvmField
    var localPreviewDelegate: PreviewDelegate? = null
    @JvmField
    var remotePreviewDelegate: PreviewDelegate? = null
    /**
     * True while the remote view is the small one; it starts false, and switchPreviewView sets it
     * to false or true depending on the layout.
     */
    @JvmField
    var isRemoteSmall = false

    /**
     * Binds a remote view, with a TextureView counted as video and any other view as audio. Once
     * the remote holder reports two views, it shows the view when the remote side is large and
     * makes it invisible when the remote side is small.
     */
    fun attachRemoteView(newView: View) {
        handleAttachPreviewView(false, newView is TextureView, newView)
        val balance = ScreenConfig.balancedScreenAsDefault
        if (!balance && !ScreenConfig.isEnabledFlag) {
            if (remotePreviewDelegate?.viewCount == 2) {
                if (!isRemoteSmall) {
                    rtcViewProxy.showView(remotePreviewDelegate?.currentView!!)
                } else {
                    rtcViewProxy.setViewVisible(remotePreviewDelegate?.currentView!!, false)
                }
            }
        } else {
            if (remotePreviewDelegate?.viewCount == 2) {
                if (!isRemoteSmall) {
                    // In the balanced layout, a missing current view ends the method without
                    // showing anything.
                    rtcViewProxy.showView(remotePreviewDelegate?.currentView ?: return)
                } else {
                    remotePreviewDelegate?.currentView?.let { rtcViewProxy.setViewVisible(it, false) }
                }
            }
        }
    }

    fun switchPreviewView(isLocal: Boolean, isVideo: Boolean) {
        // No new view is passed, so the attach step only binds null to one slot, and only of a
        // holder that already has both views.
        handleAttachPreviewView(isLocal, isVideo, null)

        if (isLocal) {
            // Both views are detached from their parents before the view controller is asked to
            // place them again.
            localPreviewDelegate?.currentView?.let { DimenUtils.detachFromParent(it) }
            remotePreviewDelegate?.currentView?.let { DimenUtils.detachFromParent(it) }

            if (ScreenConfig.balancedScreenAsDefault || ScreenConfig.isEnabledFlag) {
                val localCurrentView = localPreviewDelegate?.currentView
                val remoteCurrentView = remotePreviewDelegate?.currentView
                if (localCurrentView != null && remoteCurrentView != null) {
                    // Closes the local view and shows the remote one; the close is immediate only
                    // when the remote view is the small one.
                    rtcViewProxy.updateViews(
                        closeView = localCurrentView,
                        showView = remoteCurrentView,
                        shouldCloseImmediately = isRemoteSmall
                    )
                }
            } else {
                if (!isRemoteSmall) {
                    remotePreviewDelegate?.currentView?.let {
                        rtcViewProxy.removeView(it)
                    }
                } else {
                    localPreviewDelegate?.currentView?.let { rtcViewProxy.hideView(it) }
                }
            }
        } else {
            // In the default layout the remote view becomes the large one and is shown, and the
            // local view is made visible. The balanced layout below does the reverse: it marks the
            // remote view small and shows the local view.
            if (!ScreenConfig.balancedScreenAsDefault && !ScreenConfig.isEnabledFlag) {
                isRemoteSmall = false
                localPreviewDelegate?.currentView?.let { DimenUtils.detachFromParent(it) }
                remotePreviewDelegate?.currentView?.let { DimenUtils.detachFromParent(it) }
                remotePreviewDelegate?.currentView?.let { rtcViewProxy.showView(it) }
                localPreviewDelegate?.currentView?.run {
                    rtcViewProxy.setViewVisible(localPreviewDelegate?.currentView!!, true)
                }
            } else {
                localPreviewDelegate?.currentView?.let { DimenUtils.detachFromParent(it) }
                remotePreviewDelegate?.currentView?.let { DimenUtils.detachFromParent(it) }
                isRemoteSmall = true
                localPreviewDelegate?.currentView?.let { rtcViewProxy.showView(it) }
                remotePreviewDelegate?.currentView?.let { rtcViewProxy.setViewVisible(it, true) }
            }
        }
    }

    fun updateVideoState(isLocal: Boolean, videoEnabled: Boolean) {
        // Uses a throwaway holder when none exists yet, and nothing is stored here. For example,
        // isLocal=true with isRemoteSmall=true passes false, and isLocal=false with
        // isRemoteSmall=false also passes false.
        val delegate = (if (isLocal) localPreviewDelegate else remotePreviewDelegate) ?: PreviewDelegate()
        if (delegate.hasBothViews) {
            // Which view is affected flips when the remote view is the small one
            rtcViewProxy.setSmallOrUp(isLocal xor isRemoteSmall, videoEnabled)
        }
    }

    /**
     * False both when the holder has not been created and when it lacks both views.
     */
    fun isLocalPreviewActive(): Boolean = localPreviewDelegate?.hasBothViews == true

    fun isRemotePreviewActive(): Boolean = remotePreviewDelegate?.hasBothViews == true

    fun onAttachLocalView(textureView: View) {
        // Any exception, including a null current view at the show call, is caught and only
        // logged, so the caller never sees it.
        try {
            handleAttachPreviewView(true, textureView is TextureView, textureView)
            LogDelegate.info(
                tag = "RtcTextureViewController",
                msg = "RtcTextureViewController, onAttachLocalView, textureView=$textureView, isRemoteSmall=$isRemoteSmall,localPreviewDelegate?.hasValidView()=${localPreviewDelegate?.hasAnyView},remotePreviewDelegate?.hasValidView()=${remotePreviewDelegate?.hasAnyView}, thread = ${Thread.currentThread()}"
            )

            rtcViewProxy.showView(localPreviewDelegate?.currentView!!)
        } catch (e: Exception) {
            XrLogger.info(
                tag = "RtcTextureViewController",
                msg = "controller, onAttachLocalView, met exception = ${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Returns 0 until the first local attach creates the holder.
     */
    fun getLocalPreviewState() = localPreviewDelegate?.viewCount ?: 0

    fun onAttachSecondLocalView(newView: View) {
        LogDelegate.info(
            tag = "RtcTextureViewController",
            msg = "onAttachSecondLocalView, newView=${newView}, isRemoteSmall=${isRemoteSmall}"
        )

        handleAttachPreviewView(true, newView is TextureView, newView)

        // Acts only once both sides hold a view. The second local view is hidden while the remote
        // view is large and shown while the remote view is small.
        if (localPreviewDelegate?.hasAnyView == true && remotePreviewDelegate?.hasAnyView == true) {
            if (!isRemoteSmall) {
                rtcViewProxy.setViewVisible(localPreviewDelegate?.currentView!!, false)
            } else {
                rtcViewProxy.showView(localPreviewDelegate?.currentView!!)
            }
        }
    }

    fun getRemotePreviewState() = remotePreviewDelegate?.viewCount ?: 0

    private fun handleAttachPreviewView(isLocal: Boolean, isVideo: Boolean, previewView: View?) {
        LogDelegate.info(
            tag = "RtcTextureViewController",
            msg = "handleAttachPreviewView, isLocal=$isLocal, toVideo = $isVideo, view is TextureView = ${previewView is TextureView}"
        )
        // A holder is created on first use and written back to its field at the end, so later
        // calls reuse it.
        val delegate = if (isLocal) localPreviewDelegate ?: PreviewDelegate()
        else remotePreviewDelegate ?: PreviewDelegate()

        // When both views are already bound, the passed view is ignored and null is bound to the
        // slot chosen by isVideo; otherwise a non-null view fills that slot.
        if (delegate.hasBothViews) {
            if (isVideo) {
                delegate.bindVideoView(null)
            } else {
                delegate.bindAudioView(null)
            }
        } else {
            previewView?.let {
                if (isVideo) {
                    delegate.bindVideoView(previewView)
                } else {
                    delegate.bindAudioView(previewView)
                }
            }
        }
        if (isLocal) {
            localPreviewDelegate = delegate
        } else {
            remotePreviewDelegate = delegate
        }
    }

    /**
     * Clears the views of both holders but keeps the holders themselves, so later attaches reuse
     * them.
     */
    fun release() {
        localPreviewDelegate?.clearViews()
        remotePreviewDelegate?.clearViews()
    }

    companion object
}
