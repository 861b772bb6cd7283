package com.bytedance.android.xr.business.floatanimation

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.floatwindow.FloatWindowConfig
import com.bytedance.android.xr.common.DimenUtils

object ScreenConfig {
  var layoutMode: AvCallPreviewManager.LayoutMode? = null
    private set
  var ratio = 0.37f
  var paddingDp = DimenUtils.dp(20)
  var highWidth = 720
  var highHeight = 1280
  var lowWidth = 360
  var lowHeight = 640
  /**
   * Read once on first access; later changes to the preview check are not picked up.
   */
  val balancedScreenAsDefault by lazy { PreviewFeatureCheck.isBalancedScreenDefault() }
  var isEnabledFlag = false

  var timeoutMs = 5000

  private val screenWidth: Int
    get() = XQContext.contextSecurity.resources.displayMetrics.widthPixels

  /**
   * The small window: 9:16, as wide as the ball anchor of the float window.
   */
  fun getSmallPreviewWidth(): Int = (screenWidth * FloatWindowConfig.Dimens.ballAnchor.ratioX).toInt()

  fun getSmallPreviewHeight(): Int = getSmallPreviewWidth() * 16 / 9

  /**
   * Each half of the split view is a square of half the screen width.
   */
  fun getPreviewSquareSize(): Int = screenWidth / 2

  enum class ScreenRegion {
    REGION_ONE,
    REGION_TWO,
    REGION_THREE,
    REGION_FOUR,
    REGION_INIT
  }
}
