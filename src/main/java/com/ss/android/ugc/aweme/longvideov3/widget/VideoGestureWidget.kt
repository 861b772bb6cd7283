/*
 * Turns touches on a root view into player gesture events published through the widget's
 * dataCenter. onTouch passes each event to a lazily built GestureDetector whose callbacks are this
 * class. In landscape, onScroll sends mostly horizontal drags to seeking and mostly vertical drags
 * to brightness (left half) or volume (right half). ACTION_UP or ACTION_CANCEL then closes the
 * active gesture with a matching stop event. Landscape, loading and device-panel state arrive as
 * dataCenter events subscribed in onCreate, and bindRootView must run before loading events arrive
 * because handleAction then changes mRootView.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import kotlin.math.abs

class VideoGestureWidget(private val isEpisodeSwitchEnabled: Boolean) : GenericWidget(),
        GestureDetector.OnGestureListener, View.OnTouchListener, Observer<WidgetEvent>  {

    /**
     * Each proxied method below passes one of these to PatchProxy.proxy; when the result
     * isSupported, the method returns early (with that result, if it has one) and skips its own
     * body.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @JvmField
        var gestureFactoryPatchRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var mRootView: View

    private var isLandscape = false

    private var isProgressGesturing = false
    private var isVolumeGesturing = false
    private var isBrightnessGesturing = false
    /**
     * The value -1 means not yet measured; handleAction checks screenWidth for it so that
     * fetchScreenConfig runs only once.
     */
    private var screenHeight = -1
    private var screenWidth = -1
    /**
     * Stays 0 until fetchScreenConfig runs, which happens on the first landscape event, before
     * onScroll can pass its landscape check.
     */
    private var volumeStep = 0
    private var isLoading = false
    private var isDeviceShown = false

    /**
     * A patch may supply the detector; otherwise the lazy instance is built on the first touch.
     */
    private val gestureDetector: GestureDetector
        get() {
            val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 136331)
            if (patchRedirectResult.isSupported) return patchRedirectResult.result as GestureDetector
            return gestureDetectorLazy.value
        }

    override fun bindRootView(rootView: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(rootView),this, patchRedirect, false, 136333).isSupported) return
        // Throws if the root view is null.
        this.mRootView = rootView!!
        rootView.setOnTouchListener(this)
    }

    override fun handleAction(widgetEvent: WidgetEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(widgetEvent),this, patchRedirect, false, 136329).isSupported) return
        val widgetEvent = widgetEvent ?: return
        when (widgetEvent.key) {
            "action_is_landscape_mode" -> {
                // The cast throws if the event data is not a Boolean.
                isLandscape = widgetEvent.getData<Any>() as Boolean
                if (screenWidth < 0 && isLandscape) {
                    fetchScreenConfig()
                }
            }
            "action_show_device" -> {
                isDeviceShown = true
            }
            "action_hide_device" -> {
                isDeviceShown = false
            }
            "action_start_loading" -> {
                isLoading = true
                // Hiding the view keeps touches from reaching onTouch, and isLoading also blocks
                // onScroll while loading.
                mRootView.visibility = View.GONE
            }
            "on_render_first_frame" -> {
                isLoading = false
                mRootView.visibility = View.VISIBLE
            }
        }
    }

    override fun onChanged(t: WidgetEvent?) {
        handleAction(t)
    }

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this, patchRedirect, false, 136332).isSupported) return
        super.onCreate()
        // These keys match the cases in handleAction.
        dataCenter.observe("action_is_landscape_mode", this)
                .observe("action_show_device", this)
                .observe("action_hide_device", this)
                .observe("action_start_loading", this)
                .observe("on_render_first_frame", this)
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // GestureDetector reports scroll, fling and tap callbacks only for a gesture whose down
        // event returned true.
        return true
    }

    override fun onLongPress(e: MotionEvent?) {
        //stub do nothing
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(e1, e2, distanceX, distanceY), this, patchRedirect, false, 136338)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Boolean
        // Every path returns false, so scrolls are never reported as consumed.
        if (isDeviceShown || isLoading || !isLandscape || e1 == null || e2 == null) return false
        // e1 is the down event, so both differences are totals since the touch began; a tie goes
        // to the progress gesture.
        val horizontalDif: Float = abs(e1.x - e2.x)
        val verticalDif: Float = abs(e1.y - e2.y)
        if (horizontalDif >= verticalDif) {
            handleProgressGesture(e1, e2)
            return false
        }
        handleScreenGesture(e1, e2)
        return false
    }

    private fun handleProgressGesture(e1: MotionEvent, e2: MotionEvent) {
        if (PatchProxy.proxy(arrayOf(e1, e2),this, patchRedirect, false, 136336).isSupported) return
        if (isBrightnessGesturing || isVolumeGesturing) return
        // Quarter of the horizontal drag in pixels, e.g. 10 px right gives 2; drags under 4 px
        // give 0 and send nothing. The first nonzero value only sends the start event; later ones
        // send the total distance from the down point.
        val distance = ((e2.x - e1.x) / 4).toInt()
        if (distance != 0) {
            if (!isProgressGesturing) {
                isProgressGesturing = true
                dataCenter.put("action_gesture_progress_start", null)
            } else {
                dataCenter.put("action_gesture_progress_move", distance)
            }
        }
    }

    private fun handleScreenGesture(e1: MotionEvent, e2: MotionEvent) {
        if (PatchProxy.proxy(arrayOf(e1, e2),this, patchRedirect, false, 136330).isSupported) return
        // Drags that begin within 120 px of the top or bottom edge are ignored.
        if (e1.y <= 120 || e1.y > screenHeight - 120) return
        val isLeftScreen = e1.x < screenWidth / 2
        val distance = e1.y - e2.y
        // At most one of the three gesture flags is ever set: each branch refuses to start while
        // another gesture is active, until ACTION_UP or ACTION_CANCEL clears it.
        if (!isLeftScreen || isProgressGesturing || isVolumeGesturing) {
            if (isLeftScreen || isProgressGesturing || isBrightnessGesturing) return
            // Positive when dragging upward. For a height of 1080, volumeStep is (1080 * 0.67 /
            // 16).toInt() = 45, so a 100 px upward drag gives 2.
            val progress = (distance / volumeStep).toInt()
            if (progress != 0) {
                isVolumeGesturing = true
                dataCenter.put("action_gesture_volume_change", progress)
            }
        } else {
            // A drag over 67% of the screen height maps to 1500. For a height of 1080, a 100 px
            // upward drag gives 100 * 1500 / 723.6 = 207.
            val progress = (distance * 1500f / (screenHeight * 0.67)).toInt()
            if (progress != 0) {
                isBrightnessGesturing = true
                dataCenter.put("action_gesture_brightness_change", progress)
            }
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(e1, e2, velocityX, velocityY), this, patchRedirect, false, 136339)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Boolean
        if (isDeviceShown) return false
        // Only in portrait, with episode switching enabled: a mostly vertical fling longer than
        // 150 px shows a toast, and no action is taken.
        if (!isLandscape && isEpisodeSwitchEnabled && e1 != null && e2 != null) {
            val verticalDif: Float = abs(e1.y - e2.y)
            val horizontalDif: Float = abs(e1.x - e2.x)
            if (verticalDif > horizontalDif && verticalDif > 150) {
                DmtToast.makeText(getActivity(), "\u5f53\u524d\u64ad\u653e\u4e0d\u652f\u6301\u4e0a\u4e0b\u5207\u6362\u9009\u96c6", 1).show()
            }
        }
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
        //stub do nothing
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(e), this, patchRedirect, false, 136335)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Boolean
        // Every single tap posts a click event and consumes the touch.
        dataCenter.put("action_on_click_screen", null)
        return true
    }

    private fun fetchScreenConfig() {
        if (PatchProxy.proxy(arrayOf<Any?>(),this, patchRedirect, false, 136334).isSupported) return
        val outMetrics = DisplayMetrics()
        // If the window manager or display is null, the metrics stay at 0.
        getActivity().windowManager?.defaultDisplay?.getMetrics(outMetrics)
        screenHeight = outMetrics.heightPixels
        screenWidth = outMetrics.widthPixels
        //屏幕高度67%处为滑动终点
        val reachPoint: Double = screenHeight * 0.67
        //滑动阈值
        volumeStep = (reachPoint / 16).toInt()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(v, event), this, patchRedirect, false, 136337)
        if (patchRedirectResult.isSupported) return patchRedirectResult.result as Boolean
        // The detector runs first so that the final scroll before ACTION_UP is handled before the
        // flags are cleared. The else-if chain clears only one flag, which is enough because at
        // most one flag is ever set.
        val result = gestureDetector.onTouchEvent(event)
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (isProgressGesturing) {
                    isProgressGesturing = false
                    dataCenter.put("action_gesture_progress_stop", null)
                } else if (isBrightnessGesturing) {
                    isBrightnessGesturing = false
                    dataCenter.put("action_gesture_brightness_stop", null)
                } else if (isVolumeGesturing) {
                    isVolumeGesturing = false
                    dataCenter.put("action_gesture_volume_stop", null)
                }
            }
        }
        return result
    }

    /**
     * Because the detector is lazy, getActivity is not called until the first touch, not when the
     * widget is constructed.
     */
    private val gestureDetectorLazy = lazy {
        val patchRedirectResult = PatchProxy.proxy(arrayOf<Any?>(),this, gestureFactoryPatchRedirect, false, 136328)
        if (patchRedirectResult.isSupported) return@lazy patchRedirectResult.result as GestureDetector
        GestureDetector(getActivity(), this@VideoGestureWidget)
    }
}
