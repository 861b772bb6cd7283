/*
 * Computes screen size and sheet heights in pixels. getScreenWidthHeight reads the display size
 * and caches it, getExpandHeight subtracts the status bar and scales the rest, and getPeekHeight
 * halves that result. The cached width and height are reused once both are positive, so later
 * calls skip the display lookup. inflateLayout stands apart from the height chain. Each method
 * first offers the call to patchRedirect and returns its result when supported.
 */
package com.ss.android.ugc.aweme.visionsearch.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices

/**
 * 获取屏幕参数。
 */
object ScreenLayoutUtils {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Process-wide cache of the screen size; 0 means not yet read, and both values must be
     * positive for the cache to be used.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * 从布局资源创建View
     */
    @JvmStatic
    fun inflateLayout(context: Context, layoutId: Int): View {
        // Inflates with a null root and no attach, so the returned view has no parent and gets no
        // LayoutParams from its root tag's layout attributes.
        val proxy = PatchProxy.proxy(arrayOf(context, layoutId), null, patchRedirect, true, 202109)
        return if (proxy.isSupported) {
            proxy.result as View
        } else LayoutInflater.from(context).inflate(layoutId, null, false)!!
    }

    /**
     * 获取屏幕宽高
     */
    @JvmStatic
    fun getScreenWidthHeight(context: Context): Pair<Int, Int> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(context), null, patchRedirect, true, 202107)
        if (proxy.isSupported) {
            return proxy.result as Pair<Int, Int>
        }
        if (screenHeight > 0 && screenWidth > 0) {
            return Pair(screenWidth, screenHeight)
        }
        // From API 17 the real display metrics are read, which needs the context to be an
        // Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val wm = (context as Activity).windowManager
            val display = wm.defaultDisplay
            val dm = DisplayMetrics()
            display.getRealMetrics(dm)
            screenHeight = dm.heightPixels
            screenWidth = dm.widthPixels
        } else {
            // Older releases take the sizes from UIUtils instead.
            screenHeight = UIUtils.getScreenHeight(context)
            screenWidth = UIUtils.getScreenWidth(context)
        }
        return Pair(screenWidth, screenHeight)
    }

    /**
     * 根据屏幕宽高计算伸展高度
     */
    @JvmStatic
    fun getExpandHeight(context: Context): Int {
        var result: Int? = null
        val proxy = PatchProxy.proxy(arrayOf(context), null, patchRedirect, true, 202108)
        if (proxy.isSupported) {
            result = proxy.result as Int
            return result!!
        }
        var height = 0
        val (screenWidth, screenHeight) = getScreenWidthHeight(context)
        // A zero width or height leaves the result at 0.
        if (screenWidth != 0 && screenHeight != 0) {
            val highHeight = screenHeight - VisionSearchServices.getDeviceApi().getStatusBarHeight()
            // Example: 1080x2340 with an 80 px status bar gives highHeight 2260; 1080 / 2340 ≈
            // 0.46 is at most 0.5, so the height is (2260 * 0.843).toInt() = 1905, and the peek
            // height is 952.
            height =
                    if (screenWidth / screenHeight.toDouble() <= 0.5) {
                        (highHeight * 0.843).toInt()
                    } else {
                        (highHeight * 0.835).toInt()
                    }
        }
        return height
    }

    /**
     * 收起时露出的高度：伸展高度的一半
     */
    @JvmStatic
    fun getPeekHeight(context: Context): Int = getExpandHeight(context) / 2

}
