/*
 * Holds at most one video preview view, one audio preview view and the view bound most recently.
 * Each kind keeps the first non-null view bound to it, and later views are ignored until
 * clearViews resets all three fields. The count and presence properties read only the video and
 * audio fields, never currentView.
 */
package com.bytedance.android.xr.business.rtcmanager.preview

import android.view.View

class PreviewDelegate {
    @JvmField
    var videoPreviewView: View? = null
    @JvmField
    var audioPreviewView: View? = null
    @JvmField
    var currentView: View? = null

    val hasAnyView: Boolean
        get() = videoPreviewView != null || audioPreviewView != null

    val hasBothViews: Boolean
        get() = videoPreviewView != null && audioPreviewView != null

    /**
     * Ranges from 0 to 2, with one point for each non-null kind.
     */
    val viewCount: Int
        get() {
            var count = 0
            if (videoPreviewView != null) {
                count++
            }
            if (audioPreviewView != null) {
                count++
            }
            return count
        }

    fun bindVideoView(videoPreviewView: View?) {
        // First non-null view wins. Binding A and then B keeps A. Binding null to an empty slot
        // leaves it null.
        if (this.videoPreviewView == null && videoPreviewView != null) {
            this.videoPreviewView = videoPreviewView
        }
        // Assigned even when the argument was rejected, so currentView is the stored view, which
        // may be null, rather than the argument.
        this.currentView = this.videoPreviewView
    }

    fun bindAudioView(audioPreviewView: View?) {
        if (this.audioPreviewView == null && audioPreviewView != null) {
            this.audioPreviewView = audioPreviewView
        }
        this.currentView = this.audioPreviewView
    }

    fun clearViews() {
        this.videoPreviewView = null
        this.audioPreviewView = null
        this.currentView = null
    }

    override fun toString(): String {
        return "PreviewDelegate{ videoPreviewView=$videoPreviewView, audioPreviewView=$audioPreviewView, currentView=$currentView }"
    }
}
