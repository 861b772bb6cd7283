package com.bytedance.android.xr.common

import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.bytedance.android.xferrari.context.XQContext
import java.util.concurrent.Executors

/**
 * Dimension, view and thread helpers of the call SDK.
 */
object DimenUtils {

    private val executor by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, XQContext.contextSecurity.resources.displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Int): Float = dpToPx(dp.toFloat())

    @JvmStatic
    fun toPx(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp).toInt()

    @JvmStatic
    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun show(view: View?) = showView(view)

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * Removes the view from its parent, if it has one.
     */
    @JvmStatic
    fun detachFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Without a delay, on the main thread the block runs at once; otherwise it is posted.
     */
    @JvmStatic
    fun runOnMainThread(delayed: Long = 0, block: () -> Unit) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            XQContext.mainHandler.postDelayed(block, delayed)
        }
    }

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) = runOnMainThread(0, block)

    @JvmStatic
    fun runDelayed(delayMs: Long, block: () -> Unit) {
        XQContext.mainHandler.postDelayed(block, delayMs)
    }

    /**
     * Runs the block off the main thread.
     */
    @JvmStatic
    fun execute(block: () -> Unit) {
        executor.execute(block)
    }
}
