/*
 * Turns raw touches on the player view into player gestures: init feeds the view's touch events to
 * a GestureDetector, which calls back into this class, and the taps, downs and scrolls are
 * forwarded to a VideoGestureListener. onDown starts each gesture with a cleared scroll mode; the
 * first onScroll fixes it as progress, brightness or volume, and later scrolls go only to that
 * handler. The touch listener closes a progress scroll with onScrollEnd on release or cancel.
 */
package com.ss.android.ugc.aweme.longervideo.player.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Constructing it is enough to wire it up: init replaces any touch listener already set on
 * videoPlayerView.
 */
class ControllerGestureDetector constructor(context: Context, videoPlayerView: FrameLayout, mVideoGestureListener: VideoGestureListener) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Scroll mode locked for the current gesture: 0 until the first onScroll picks one, reset to 0
     * by onDown.
     */
    private var scrollDirection = 0
    /**
     * Pixels by which |distanceX| must exceed |distanceY| on the first scroll event for the
     * gesture to count as horizontal.
     */
    private val scrollSlop = 1
    private val playerContext: Context = context
    private val playerView: FrameLayout = videoPlayerView

    /**
     * True only during a progress scroll; set on each progress scroll event and cleared by onDown
     * or right after onScrollEnd is sent.
     */
    @JvmField
    var isSeeking = false
    @JvmField
    val gestureListener: VideoGestureListener = mVideoGestureListener

    interface VideoGestureListener {
        fun onSingleTapConfirmed2(e: MotionEvent)
        fun onProgressScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)
        fun onDoubleTap2(e: MotionEvent)
        fun onBrightnessScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)
        fun onVolumeScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)
        fun onDown2(e: MotionEvent)
        fun onScrollEnd(event: MotionEvent)
    }

    init {
        val gestureDetector = GestureDetector(playerContext, this)
        // With long press off, holding a finger still does not stop the detector from delivering
        // later moves, so a slow drag still reaches onScroll.
        gestureDetector.setIsLongpressEnabled(false)
        playerView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.touchPatchRedirect
                // When the patch redirect takes the call, its Boolean result is returned and the
                // handling below is skipped.
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf(v, event), this, patchRedirect, false, 134767);
                if (result.isSupported) {
                    return result.result as Boolean
                }
                // The detector has no end-of-scroll
                // callback, so a finished or cancelled seek is closed here before the event goes
                // on.
                if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && isSeeking) {
                    gestureListener.onScrollEnd(event)
                    isSeeking = false
                }
                // The detector's result is the view's result; because onDown returns true, the
                // view keeps receiving the rest of each gesture.
                return gestureDetector.onTouchEvent(event)
            }
        })
    }

    override fun onContextClick(e: MotionEvent) : Boolean {
        return true
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        // Patch redirect of the touch listener, separate from the detector's own
        @JvmField
        var touchPatchRedirect: ChangeQuickRedirect? = null
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134770);
        if (result.isSupported) {
            return result.result as Boolean
        }
        gestureListener.onDoubleTap2(e)
        return super.onDoubleTap(e);
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134774);
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onDoubleTapEvent(e);
    }

    /**
     * Start of every gesture: clears the scroll lock and seek flag left by the previous gesture
     * before the listener is told.
     */
    override fun onDown(e: MotionEvent): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134769);
        if (result.isSupported) {
            return result.result as Boolean
        }
        isSeeking = false
        scrollDirection = 0
        gestureListener.onDown2(e)
        // Returning true claims the gesture; false here would make the view drop the following
        // move and up events.
        return true
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e1, e2, velocityX, velocityY), this, patchRedirect, false, 134777);
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    override fun onLongPress(e: MotionEvent) {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134771);
        if (result.isSupported) {
            return
        }
        super.onLongPress(e);
    }

    /**
     * The first scroll event of a gesture only chooses the mode and forwards nothing; each later
     * one goes to that mode's handler with the detector's arguments unchanged.
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e1, e2, distanceX, distanceY), this, patchRedirect, false, 134776);
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Direction: 1 = volume (right half), 2 = brightness (left half), 3 = progress (horizontal)
        val mDirection: Int;
        if (scrollDirection != 0) {
            if (scrollDirection != 1) {
                if (scrollDirection != 2) {
                    if (scrollDirection != 3) {
                        return true;
                    }
                    // Only progress scrolls set isSeeking, so only they get an onScrollEnd when
                    // the finger lifts.
                    gestureListener.onProgressScroll(e1, e2, distanceX, distanceY)
                    isSeeking = true
                    return true;
                }
                gestureListener.onBrightnessScroll(e1, e2, distanceX, distanceY)
                return true;
            }
            gestureListener.onVolumeScroll(e1, e2, distanceX, distanceY)
            return true;
        }
        // Example: distanceX -6 and distanceY 2 give 6 - 2 = 4 > 1, so progress; distanceX 1.5 and
        // distanceY 1 give 0.5, so the side of the first touch decides.
        if (Math.abs(distanceX) - Math.abs(distanceY) > scrollSlop) {
            mDirection = 3;
        } else if (e1.x < (playerView.width / 2).toFloat()) {
            mDirection = 2;
        } else {
            mDirection = 1;
        }
        scrollDirection = mDirection
        return true;
    }

    override fun onShowPress(e: MotionEvent) {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134775);
        if (result.isSupported) {
            return
        }
        super.onShowPress(e);
    }

    /**
     * Called only after the double-tap window passes without a second tap, so a double tap never
     * reaches onSingleTapConfirmed2.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134772);
        if (result.isSupported) {
            return result.result as Boolean
        }
        gestureListener.onSingleTapConfirmed2(e)
        return super.onSingleTapConfirmed(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val patchRedirect: ChangeQuickRedirect? = ControllerGestureDetector.Companion.patchRedirect;
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 134773);
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onSingleTapUp(e)
    }
}
