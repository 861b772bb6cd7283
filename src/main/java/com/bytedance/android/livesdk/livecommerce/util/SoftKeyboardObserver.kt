/*
 * Watches a dialog's window for layout changes and tells one listener whether the soft keyboard
 * looks shown or hidden. The init block registers a global layout listener on the decor view. Each
 * pass compares the visible display frame height with the decor view height. The listener is
 * called only when the view height has changed since the last pass. If the dialog has no window,
 * nothing is registered.
 */
package com.bytedance.android.livesdk.livecommerce.util

import android.app.Dialog
import android.graphics.Rect
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 软键盘监听类，监听返回高度
 */
class SoftKeyboardObserver(dialog: Dialog) {
    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int, viewHeight: Int)
        fun onKeyboardHidden(keyboardHeight: Int, viewHeight: Int)
    }

    private val decorView = dialog.window?.decorView
    /**
     * Decor view height from the last handled pass; because it starts at 0, the first pass with
     * any nonzero height always reaches the listener.
     */
    private var lastHeight = 0
    var keyboardListener: KeyboardListener? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        decorView?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if(PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 34214).isSupported) {
                        return
                    }
                    val rect = Rect()
                    getWindowVisibleDisplayFrame(rect)
                    val screenHeight = rect.height()
                    val viewHeight = height
                    // Only the view height is compared, so a change in the visible frame alone
                    // never triggers a callback.
                    if (lastHeight == viewHeight) return
                    lastHeight = viewHeight
                    val keyboardHeightGuess = screenHeight - viewHeight
                    // The gap must exceed 200 px to count as shown: frame 1800 and view 1000 give
                    // 800, reported as shown(800, 1000); frame 1100 and view 1000 give 100, so
                    // hidden is called with -100.
                    if (keyboardHeightGuess > 200) {
                        //keyboardShown
                        keyboardListener?.onKeyboardShown(keyboardHeightGuess, viewHeight)
                    } else {
                        //keyboardHidden
                        keyboardListener?.onKeyboardHidden(viewHeight - screenHeight, viewHeight)

                    }
                }
            })
        }

    }
}
