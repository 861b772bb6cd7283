/*
 * Drives a call screen's two draggable preview containers and an indicator view through the modes
 * held in modeLiveData: traditional big-plus-small, evenly split average, and a TRANSITION state
 * while a drag is undecided. Drag events arrive through RegionDragHelper callbacks. onDragStarted
 * snapshots the mode, onRegionChanged animates the other container and the indicator as the
 * dragged one crosses regions, and onSettled commits the mode, swaps content if needed, restacks Z
 * order and reports the change. isPreviewSwapped picks which container getMainLayout and
 * pickOtherLayout return, and wherever it is toggled, isRemoteMain is toggled too. Writes to
 * modeLiveData must happen on the main thread.
 */
package com.bytedance.android.xr.business.floatanimation

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.floatwindow.MovedRelativeLayout
import com.bytedance.android.xr.business.floatwindow.RegionDragHelper
import com.bytedance.android.xr.callback.StateListener
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.utils.SpUtils
import com.bytedance.android.xr.xrsdk_api.XrSdkConfig

/**
 * Preference file and key for how many times the average-mode guide has been shown;
 * setGuideVisible reads and writes this count, and any stored value above 3 stops further
 * showings.
 */
private val XR_SP_NORMAL = "xr_sp_normal"
private val XR_AVERAGE_GUIDE_SHOW_COUNT = "xr_average_guide_show_count"

/**
 * Tracks which container is main and which side shows remote video.
 * avCallPreviewInterface.release() is called whenever the sides are toggled, and its isActive flag
 * blocks tap switching in PreviewSwitchAction. getCallId supplies the id attached to every event
 * report.
 */
class AvCallPreviewManager(
    val previewContainerOne: MovedRelativeLayout,
    val previewContainerTwo: MovedRelativeLayout,
    val indicateView: View,
    val guideTextView: TextView,
    var avCallPreviewInterface: StateListener,
    val getCallId :()-> String?
) : RegionDragHelper.RegionCallback {

    /**
     * Current layout mode. Setting it synchronously notifies an active observer registered in
     * bindLiveData, which rewires click listeners, so it matters whether a write comes before or
     * after the listener assignments around it.
     */
    val modeLiveData = MutableLiveData<LayoutMode>()
    var clickListener : View.OnClickListener? = null
    /**
     * True means previewContainerTwo is the main (small-window) layout and previewContainerOne the
     * other; it starts true, and resetToTraditional forces it back to true.
     */
    var isPreviewSwapped = true
    /**
     * Start of the current stay on one layout. The stay length sent with reportStayMainScreen is
     * now minus this value, and the value is reset after each such report, here and in
     * PreviewSwitchAction.
     */
    var lastSwitchTime: Long = System.currentTimeMillis()
    var isRemoteMain = false
    /**
     * Last region handled by onRegionChanged; a repeated report of the same region is ignored, and
     * enterAverageMode sets it to REGION_TWO.
     */
    private var region : ScreenConfig.ScreenRegion = ScreenConfig.ScreenRegion.REGION_ONE
    /**
     * Mode snapshot taken at drag start; onSettled reports a switch only when the final mode
     * differs from it.
     */
    private var lastMode : LayoutMode? = null
    private var isObserving = false
    /**
     * PreviewSwitchAction wrapped in DebouncedClickListener with a 1000L argument; it is put on
     * the main layout in traditional mode, so a tap there swaps the big and small previews.
     */
    val debouncedClick = DebouncedClickListener(PreviewSwitchAction(this), 1000L)

    /**
     * TRANSITION marks a drag that has left the traditional layout but is not yet committed;
     * onSettled resolves it to AVERAGE on a free drop and to TRADITIONAL otherwise.
     */
    enum class LayoutMode {
        TRADITIONAL,
        AVERAGE,
        TRANSITION,
    }

    companion object {
        @JvmStatic
        fun getLayoutCount(): Int {
            // One preview layout, unless XrSdkConfig enables dual preview, in which case two.
            return if (XrSdkConfig.isDualPreviewEnabled()) 2 else 1
        }
    }

    /**
     * Both the starting mode and lastMode come from balancedScreenAsDefault, so a settle before
     * any drag start compares against the real starting mode. Building a manager also clears the
     * shared ScreenConfig.isEnabledFlag.
     */
    init {
        modeLiveData.value = if (ScreenConfig.balancedScreenAsDefault)  LayoutMode.AVERAGE else LayoutMode.TRADITIONAL
        ScreenConfig.isEnabledFlag = false
        lastMode = if (ScreenConfig.balancedScreenAsDefault) LayoutMode.AVERAGE else LayoutMode.TRADITIONAL
    }

    /**
     * Label used in event reports. The TRADITIONAL label depends on isRemoteMain at the moment of
     * the call, which is why onSettled takes the old label before any swap.
     */
    fun modeName(mode: LayoutMode?): String? = when (mode) {
        LayoutMode.AVERAGE -> "half"
        LayoutMode.TRADITIONAL -> if (isRemoteMain) "friend" else "me"
        else -> null  // TRANS 或 null 都返回 null
    }

    /**
     * Free dragging is allowed only in the average layout.
     */
    override fun isFreeMoveEnabled(): Boolean {
        return modeLiveData.value == LayoutMode.AVERAGE
    }

    /**
     * True only from the start of the shrink-back in onRegionChanged until the first callback
     * passed to animateMoveWithCallbacks clears it; region reports are ignored during that time.
     */
    override fun isSettling(): Boolean = busy

    override fun onDragStarted(host: MovedRelativeLayout) {
        lastMode = modeLiveData.value
    }

    @Volatile private var busy = false

    /**
     * Runs as the dragged host crosses into a region. It only starts animations and sets
     * modeLiveData, and leaves the content swap to onSettled. The target size is the small preview
     * width and height when isPreviewSwapped is true, otherwise getPreviewSquareSize on both
     * sides.
     */
    override fun onRegionChanged(
        host: MovedRelativeLayout,
        region: ScreenConfig.ScreenRegion,
        touchX: Float,
        touchY: Float
    ) {
        // Lifts the dragged host to Z 0, above the -3 to -1 stacking set by updateLayerOrder,
        // until onSettled restacks the views.
        ViewCompat.setZ(host, 0f)
        val swapped = isPreviewSwapped
        // A repeated report of one region is ignored, so each crossing animates only once.
        if (this.region == region) return
        // While busy, the region is not recorded, so the next report after busy clears is compared
        // with the region from before the shrink-back.
        if (isSettling()) return
        val targetWidth = if (swapped) ScreenConfig.getSmallPreviewWidth() else ScreenConfig.getPreviewSquareSize()
        val targetHeight = if (swapped) ScreenConfig.getSmallPreviewHeight() else ScreenConfig.getPreviewSquareSize()
        // otherLayout is found from host by identity, not from isPreviewSwapped.
        val otherLayout = pickOtherLayout(host)
        val smallScreenLayout = host
        when (modeLiveData.value) {
            // From TRADITIONAL, entering either region starts TRANSITION, resizes the other
            // container toward the target size and moves the indicator to the host's translation.
            // The two regions differ only in the last flag of animateVideoView, the fifth argument
            // of animateFloatingViewWithCallback and the callback object; any other region does
            // nothing.
            LayoutMode.TRADITIONAL -> when (region) {
                ScreenConfig.ScreenRegion.REGION_TWO -> {
                    modeLiveData.value = LayoutMode.TRANSITION
                    FloatWindowAnimator.animateVideoView(
                        otherLayout,
                        targetWidth,
                        targetHeight,
                        true,
                        otherLayout.width.toFloat(),
                        otherLayout.height.toFloat(),
                        false
                    )
                    FloatWindowAnimator.animateFloatingViewWithCallback(
                        indicateView,
                        smallScreenLayout.translationX,
                        smallScreenLayout.translationY,
                        true,
                        true,
                        HideDelayAction.instance
                    )
                }
                ScreenConfig.ScreenRegion.REGION_ONE -> {
                    modeLiveData.value = LayoutMode.TRANSITION
                    FloatWindowAnimator.animateVideoView(
                        otherLayout,
                        targetWidth,
                        targetHeight,
                        true,
                        otherLayout.width.toFloat(),
                        otherLayout.height.toFloat(),
                        true
                    )
                    FloatWindowAnimator.animateFloatingViewWithCallback(
                        indicateView,
                        smallScreenLayout.translationX,
                        smallScreenLayout.translationY,
                        true,
                        false,
                        ResetDelayAction.instance
                    )
                }
                else -> {}
            }
            // Inside TRANSITION, moving between the two regions re-applies the transforms with the
            // flags mirrored.
            LayoutMode.TRANSITION -> when (region) {
                ScreenConfig.ScreenRegion.REGION_TWO -> {
                    modeLiveData.value = LayoutMode.TRANSITION
                    FloatWindowAnimator.applyFloatingViewTransform(otherLayout, true, false)
                    FloatWindowAnimator.applyFloatingViewTransform(indicateView, false, true)
                }
                ScreenConfig.ScreenRegion.REGION_ONE -> {
                    modeLiveData.value = LayoutMode.TRANSITION
                    FloatWindowAnimator.applyFloatingViewTransform(otherLayout, true, true)
                    FloatWindowAnimator.applyFloatingViewTransform(indicateView, false, false)
                }
                else -> {
                    // 离开分屏区域时恢复传统布局
                    modeLiveData.value = LayoutMode.TRADITIONAL
                    FloatWindowAnimator.animateAvatarExpand(otherLayout, targetWidth, targetHeight, true)
                    // The indicator goes to the host's centre, which is its translation plus half
                    // its size: translationX 100 and width 200 give x 200.
                    FloatWindowAnimator.animateMoveTo(
                        indicateView,
                        true,
                        smallScreenLayout.translationX + smallScreenLayout.width / 2f,
                        smallScreenLayout.translationY + smallScreenLayout.height / 2f
                    )
                }
            }
            else -> when (region) {
                // In AVERAGE (or with no value set), moving between the two regions keeps the mode
                // and only re-applies the transforms.
                ScreenConfig.ScreenRegion.REGION_TWO -> {
                    FloatWindowAnimator.applyFloatingViewTransform(otherLayout, true, false)
                    FloatWindowAnimator.applyFloatingViewTransform(indicateView, false, true)
                }
                ScreenConfig.ScreenRegion.REGION_ONE -> {
                    FloatWindowAnimator.applyFloatingViewTransform(otherLayout, true, true)
                    FloatWindowAnimator.applyFloatingViewTransform(indicateView, false, false)
                }
                else -> {
                    // 离开分屏区域时缩回小窗，动画结束前不再响应区域变化
                    busy = true
                    modeLiveData.value = LayoutMode.TRANSITION
                    FloatWindowAnimator.animateAvatarExpand(otherLayout, targetWidth, targetHeight, true)
                    FloatWindowAnimator.animateMoveWithCallbacks(smallScreenLayout, true, touchX, touchY, {
                        modeLiveData.value = LayoutMode.TRADITIONAL
                        busy = false
                        if (smallScreenLayout.onMoveGestureListener is RegionDragHelper) {
                            (smallScreenLayout.onMoveGestureListener as RegionDragHelper).requestReposition()
                        }
                    }, {
                        FloatWindowAnimator.animateMoveTo(indicateView, true, touchX, touchY)
                    })
                }
            }
        }
        // Recorded only after a handled change; the early returns above leave it untouched.
        this.region = region
    }

    /**
     * Commits the layout after a drop. isTarget is true when the dropped host is the other
     * (non-main) layout. The old mode's label is taken first, before any toggle of isRemoteMain
     * can change what modeName returns.
     */
    override fun onSettled(host: MovedRelativeLayout, isFree: Boolean) {
            val isTarget = host != getMainLayout()
        val lastModeName = modeName(lastMode)
        if (modeLiveData.value == LayoutMode.TRANSITION) {
            if (isFree) {
                val isRegion2 = region == ScreenConfig.ScreenRegion.REGION_TWO

                // 若将要切换到区域2，即需要切换大小屏则切换内容
                val needChangeContent = (isRegion2 && isTarget) || (!isRegion2 && !isTarget)
                // A swap happens when isRegion2 equals isTarget, meaning the other layout was
                // dropped in REGION_TWO or the main layout was dropped elsewhere. For example, the
                // main host (isTarget false) dropped in REGION_ONE gives true.
                if (needChangeContent) {
                    avCallPreviewInterface.release()
                    this.isRemoteMain = !this.isRemoteMain
                    isPreviewSwapped = !isPreviewSwapped
                }
                // A free drop commits AVERAGE and gives the other container its cached drag
                // helper, so both halves can be dragged.
                FloatWindowAnimator.animateVideoScale(host, true, isRegion2)
                modeLiveData.value = LayoutMode.AVERAGE
                pickOtherLayout(host).onMoveGestureListener =
                    getGestureListener(pickOtherLayout(host))
            } else {
                // A non-free drop expands the other container with the literal size 720 by 1280,
                // removes its drag helper and returns to TRADITIONAL.
                FloatWindowAnimator.animateAvatarExpand(
                    pickOtherLayout(host),
                    720, 1280, false
                )
                pickOtherLayout(host).onMoveGestureListener = null
                modeLiveData.value = LayoutMode.TRADITIONAL
            }
        } else if (modeLiveData.value == LayoutMode.AVERAGE) {
            val isRegion2 = region == ScreenConfig.ScreenRegion.REGION_TWO
            // 若将要切换到区域2，即需要切换大小屏则切换内容
            val needChangeContent = isTarget && isRegion2 || (!isTarget && !isRegion2)
            // Same swap rule as above. This branch also sends its own half-to-half report, because
            // the mode stays AVERAGE and the report at the end of this method fires only when the
            // mode differs from the snapshot.
            if (needChangeContent) {
                avCallPreviewInterface.release()
                this.isRemoteMain = !this.isRemoteMain
                isPreviewSwapped = !isPreviewSwapped
                XrRtcEventHelper.reportSwitchMainScreen(
                    "half", "half",
                    if(ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                    getCallId()?.toString()
                )
            }
            // The host gets the flag for its own region and the other container gets the opposite
            // flag.
            FloatWindowAnimator.applyFloatingViewTransform(host, true, isRegion2)
            FloatWindowAnimator.applyFloatingViewTransform(pickOtherLayout(host), true, !isRegion2)
            // These no-argument lookups read isPreviewSwapped after any toggle above, so both
            // containers end up with clickListener, whichever one is main.
            pickOtherLayout().setOnClickListener(clickListener)
            this.getMainLayout().setOnClickListener(clickListener)
        } else {
            // In traditional mode, dropping the other layout swaps the content; dropping the main
            // one does not.
            if (isTarget){
                avCallPreviewInterface.release()
                this.isRemoteMain = !this.isRemoteMain
                isPreviewSwapped = !isPreviewSwapped
            }
            // Expands the other container only when its scaleY is exactly 0.5f.
            if (pickOtherLayout(host).scaleY ==  0.5f){
                FloatWindowAnimator.animateAvatarExpand(
                    pickOtherLayout(host),
                    720, 1280, false
                )
            }
            pickOtherLayout(host).onMoveGestureListener = null
            pickOtherLayout().setOnClickListener(clickListener)
            getMainLayout().setOnClickListener(debouncedClick)
        }
        // The host is passed so the dropped container ends up on top.
        updateLayerOrder(host)
        // Reports only when the drop changed the mode. The stay length is now minus
        // lastSwitchTime: with lastSwitchTime 10000 and now 25000, 15000 ms is reported, and
        // lastSwitchTime becomes 25000.
        if (lastMode != modeLiveData.value){
            XrRtcEventHelper.reportSwitchMainScreen(
                lastModeName,
                modeName(modeLiveData.value),
                if(ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                getCallId()?.toString()
            )

            val currentTime = System.currentTimeMillis()
            val duration = currentTime - lastSwitchTime

            XrRtcEventHelper.reportStayMainScreen(
                lastModeName,
                if(ScreenConfig.balancedScreenAsDefault) "half" else "friend",
                getCallId()?.toString(),
                duration
            )
            lastSwitchTime = currentTime
        }

    }

    /**
     * Stores the listener for later rewiring by onSettled and PreviewSwitchAction. With isObserver
     * set, the observer also receives the current mode once owner is active. It hides the guide
     * outside AVERAGE, gives the main layout debouncedClick in TRADITIONAL and clickListener in
     * AVERAGE, and leaves TRANSITION untouched. Without isObserver, only the other layout gets
     * clickListener.
     */
    fun bindLiveData(clickListener: DebouncedClickListener?, owner: LifecycleOwner, isObserver:Boolean){
        this.clickListener = clickListener
        isObserving = isObserver
        if (isObserver){
            modeLiveData.observe(owner) { mode ->
                if (mode != LayoutMode.AVERAGE ) {
                    setGuideVisible(false)
                }
                when (mode) {
                    LayoutMode.TRADITIONAL -> {
                        pickOtherLayout().setOnClickListener(clickListener)
                        getMainLayout().setOnClickListener(debouncedClick)
                    }

                    LayoutMode.AVERAGE -> {
                        pickOtherLayout().setOnClickListener(clickListener)
                        getMainLayout().setOnClickListener(clickListener)
                    }

                    else -> {}
                }
            }
        }else{
            pickOtherLayout().setOnClickListener(clickListener)
        }
    }

    /**
     * Forces previewContainerTwo to be the small main window: it gets a drag helper, corner radius
     * ScreenConfig.paddingDp, visibility and tap-to-swap.
     */
    fun resetToTraditional(ignoreCorner: Boolean) {
        isPreviewSwapped = true
        modeLiveData.value = LayoutMode.TRADITIONAL
        previewContainerTwo.onMoveGestureListener = getGestureListener(previewContainerTwo)
        previewContainerTwo.cornerRadius = ScreenConfig.paddingDp.toFloat()
        previewContainerTwo.visibility = View.VISIBLE
        previewContainerTwo.setOnClickListener(debouncedClick)

        // With ignoreCorner the corner animation starts now. Otherwise it is posted, so it runs
        // after the current main-thread work, such as a pending layout pass.
        if (ignoreCorner){
            FloatWindowAnimator.animateToCorner(previewContainerTwo)
        }else{
            previewContainerTwo.post {
                FloatWindowAnimator.animateToCorner(previewContainerTwo,false)
            }
        }

        FloatWindowAnimator.animateToCorner(indicateView, false)
        // The other container is expanded back with the literal size 720 by 1280.
        // updateLayerOrder() with no host then puts previewContainerTwo on top, since
        // isPreviewSwapped is now true.
        FloatWindowAnimator.animateAvatarExpand(previewContainerOne, 720, 1280, false)

        updateLayerOrder( )
    }


    /**
     * Sets AVERAGE and REGION_TWO first, so a following REGION_TWO report from a drag is ignored,
     * and gives both containers their drag helpers. All size animations are posted, so the sizes
     * they start from are read when the posts run. With ignoreCorner, previewContainerOne gets the
     * true final flag through RegionTwoLayoutRunnable. Without it, previewContainerTwo gets the
     * true flag, after isPreviewSwapped is forced true. The guide shows from previewContainerOne's
     * callback.
     */
    fun enterAverageMode(expand: Boolean, layoutParams: RelativeLayout.LayoutParams, ignoreCorner: Boolean) {
        this.modeLiveData.value = LayoutMode.AVERAGE
        region = ScreenConfig.ScreenRegion.REGION_TWO
        previewContainerOne.onMoveGestureListener = getGestureListener(previewContainerOne)
        previewContainerTwo.onMoveGestureListener = getGestureListener(previewContainerTwo)

        if (ignoreCorner) {
            previewContainerTwo.post {
                FloatWindowAnimator.animateVideoView(
                    previewContainerTwo,
                    layoutParams.width,
                    layoutParams.height,
                    false,
                    previewContainerTwo.width.toFloat(),
                    previewContainerTwo.height.toFloat(),
                    false
                )
            }
            previewContainerOne.post(RegionTwoLayoutRunnable(this, layoutParams,expand))
            indicateView.post {
                FloatWindowAnimator.animateVideoView(
                    indicateView,
                    layoutParams.width,
                    layoutParams.height,
                    expand,
                    indicateView.width.toFloat(),
                    indicateView.height.toFloat(),
                    true
                )
            }
        } else {
            isPreviewSwapped = true
            previewContainerTwo.post {
                FloatWindowAnimator.animateVideoView(
                    previewContainerTwo,
                    layoutParams.width,
                    layoutParams.height,
                    false,
                    previewContainerTwo.width.toFloat(),
                    previewContainerTwo.height.toFloat(),
                    true
                )
            }
            previewContainerOne.post(RegionOneLayoutRunnable(this@AvCallPreviewManager, layoutParams,expand))
            indicateView.post {
                FloatWindowAnimator.animateVideoView(
                    indicateView,
                    layoutParams.width,
                    layoutParams.height,
                    expand,
                    indicateView.width.toFloat(),
                    indicateView.height.toFloat(),
                    true
                )
            }
        }
        // Runs before the posted animations and stacks the views by the current isPreviewSwapped.
        updateLayerOrder()

    }


    private var gestureListener1: RegionDragHelper? = null
    private var gestureListener2: RegionDragHelper? = null

     /**
      * One RegionDragHelper per container, created on first use and reused afterwards, so
      * reassigning onMoveGestureListener never builds a new helper. Any target other than
      * previewContainerOne uses the second slot.
      */
     fun getGestureListener(target: MovedRelativeLayout): RegionDragHelper {
        if (target == previewContainerOne) {
            if (gestureListener1 == null) {
                gestureListener1 = RegionDragHelper(target, this)
            }
            return gestureListener1!!
        } else {
            if (gestureListener2 == null) {
                gestureListener2 = RegionDragHelper(target, this)
            }
            return gestureListener2!!
        }
    }

    /**
     * A timed hide only; unlike setGuideVisible(false), it leaves the stored count alone, so the
     * guide can still show again.
     */
    private val hideGuideRunnable = Runnable {
        guideTextView.visibility = View.GONE
    }

    /**
     * Calls that ask for the current state return early, so repeated hides do not rewrite the
     * count. Any pending timed hide is dropped before either path, so an older timer cannot cut a
     * new showing short.
     */
    fun setGuideVisible(visible: Boolean) {
        val isCurrentlyVisible = guideTextView.visibility == View.VISIBLE
        if (visible == isCurrentlyVisible) {
            return
        }
        XQContext.mainHandler.removeCallbacks(hideGuideRunnable)
        if (visible) {
            val spUtils = SpUtils.spUtils
            val showCount = spUtils.getPreferences(XR_SP_NORMAL,0)
                .getInt(XR_AVERAGE_GUIDE_SHOW_COUNT, 0)
            // Counts 0 through 3 pass. Starting from 0, four showings raise the count to 4, after
            // which the guide no longer shows. Each showing schedules a hide after
            // ScreenConfig.timeoutMs.
            if (showCount <= 3) {
                guideTextView.visibility = View.VISIBLE
                XQContext.mainHandler.postDelayed(hideGuideRunnable, ScreenConfig.timeoutMs.toLong())
                val spUtils = SpUtils.spUtils
                spUtils.getPreferences(XR_SP_NORMAL,0)
                    .put(XR_AVERAGE_GUIDE_SHOW_COUNT, showCount + 1)
            }

        } else {
            // An explicit hide stores 4, above the limit, so a guide hidden this way stays off
            // from then on.
            guideTextView.visibility = View.GONE
            val spUtils = SpUtils.spUtils
            spUtils.getPreferences(XR_SP_NORMAL,0)
                .put(XR_AVERAGE_GUIDE_SHOW_COUNT, 4)
        }
    }

    /**
     * Returns the container opposite host by identity; a null host, or one that is neither
     * container, falls back to the opposite of getMainLayout.
     */
    private fun pickOtherLayout(host: MovedRelativeLayout? = null): MovedRelativeLayout =
        when {
            host === previewContainerOne   -> previewContainerTwo
            host === previewContainerTwo -> previewContainerOne
            // 解耦：没有 host 时，仍按“现在谁是主画面”来判断
            isPreviewSwapped      -> previewContainerOne
            else                  -> previewContainerTwo
        }

    /**
     * The negative Z values keep every view here below the Z 0 given to a dragged host; with no
     * host, the main layout goes on top.
     */
    fun updateLayerOrder(host: MovedRelativeLayout? = null) {
        // 1) 另一个视图始终在最底层
        val other = pickOtherLayout(host)
        ViewCompat.setZ(other, -3f)

        // 2) indicateView 中间层
        ViewCompat.setZ(indicateView, -2f)

        // 3) 当前视图永远浮于其上
        val current = host ?: getMainLayout()
        ViewCompat.setZ(current, -1f)
    }


    /**
     * The call screen's full-size video goes into the full-size layout.
     */
    fun attachBgSurfaceView(activity: Activity, surfaceView: View) {
        // The target is read from isPreviewSwapped at call time, so a call made after a swap
        // targets the new other layout.
        attachTo(pickOtherLayout(), surfaceView)
    }

    /**
     * The small video goes into the small window; restore first brings back the traditional
     * layout. Without video (a voice call) the small window stays hidden.
     */
    fun attachSmallSurfaceView(activity: Activity, surfaceView: View, restore: Boolean, isVideo: Boolean) {
        if (restore) {
            resetToTraditional(false)
        }
        // The main layout is read after the optional reset, which forces it to be
        // previewContainerTwo.
        attachTo(getMainLayout(), surfaceView)
        getMainLayout().visibility = if (isVideo) View.VISIBLE else View.GONE
    }

    /**
     * The small window shows while a video is in it.
     */
    fun handlePreviewChange(isSmallWindow: Boolean, toVideo: Boolean) {
        getMainLayout().visibility = if (isSmallWindow && toVideo) View.VISIBLE else View.GONE
    }

    /**
     * Drops the timed guide hide and the click listeners when the call screen goes.
     */
    fun release() {
        XQContext.mainHandler.removeCallbacks(hideGuideRunnable)
        previewContainerOne.setOnClickListener(null)
        previewContainerTwo.setOnClickListener(null)
        clickListener = null
    }

    /**
     * The view is first detached from any previous parent, because Android throws when adding a
     * child that already has one. The container then holds only this view, sized to match it.
     */
    private fun attachTo(layout: MovedRelativeLayout, view: View) {
        DimenUtils.detachFromParent(view)
        layout.removeAllViews()
        layout.addView(view, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * previewContainerTwo when isPreviewSwapped is true, otherwise previewContainerOne;
     * pickOtherLayout() without a host returns the opposite one.
     */
    fun getMainLayout() = if (isPreviewSwapped) previewContainerTwo else previewContainerOne


    /**
     * Moves from the traditional layout to the average layout; does nothing when the mode is
     * already AVERAGE.
     */
    fun switchPreview() {
        if (modeLiveData.value == LayoutMode.AVERAGE) return
        // With the remote side as main, both animations start against the current sides, and only
        // then are the sides toggled and AVERAGE set. The drag helpers below therefore go to the
        // swapped containers. The guide shows from the resize callback.
        if (this.isRemoteMain) {
            FloatWindowAnimator.animateVideoScale(getMainLayout(), true, false)

            FloatWindowAnimator.animateVideoView(
                pickOtherLayout(),
                0,
                0,
                true,
                0f,
                pickOtherLayout().height.toFloat(),
                true
            ) {
                setGuideVisible(true)
            }
            avCallPreviewInterface.release()
            this.isRemoteMain = !this.isRemoteMain
            isPreviewSwapped = !isPreviewSwapped
            modeLiveData.value = LayoutMode.AVERAGE
        } else {
            // Otherwise AVERAGE is set before the animations, so an active observer rewires the
            // clicks first, and nothing is swapped; the guide shows from the scale callback.
            modeLiveData.value = LayoutMode.AVERAGE
            FloatWindowAnimator.animateVideoScale(getMainLayout(), true, true) {
                setGuideVisible(true)
            }

            FloatWindowAnimator.animateVideoView(
                pickOtherLayout(),
                0,
                0,
                true,
                0f,
                pickOtherLayout().height.toFloat(),
                false
            )
        }

        // Both containers get their cached drag helpers, since free moving is allowed only in
        // AVERAGE.
        pickOtherLayout().onMoveGestureListener = getGestureListener(pickOtherLayout())
        getMainLayout().onMoveGestureListener = getGestureListener(getMainLayout())
    }

}
