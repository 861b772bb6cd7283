/*
 * Switches an EditText between the system soft keyboard and a custom TTCJPayKeyboardView.
 * attachEditText picks the path: on the custom path, bindEditText suppresses the system IME, shows
 * the keyboard view and routes its keys through a KeyInputHandler; otherwise it dismisses the
 * keyboard view and shows the system IME. The companion's isAnimating flag is set on each show and
 * cleared 500 ms later by HideKeyboardTask. While it is set, dismiss requests are refused, so a
 * show followed quickly by a dismiss leaves the keyboard visible.
 */
package com.android.ttcjpaysdk.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView
import java.lang.reflect.Method

/**
 * useCustomKeyboard chooses the input path in attachEditText; secureMode picks the style applied
 * to the keyboard view on each show.
 */
class KeyboardHelper @JvmOverloads constructor(private val useCustomKeyboard: Boolean, private var keyboardView: TTCJPayKeyboardView?, private val secureMode: Boolean = false) {

    interface VisibilityListener {
        fun onVisibilityChanged(show: Boolean)
    }

    interface KeyListener {
        fun onDeleteKey()
    }

    /**
     * Called by KeyInputHandler after every delete key on the custom keyboard.
     */
    @JvmField
    var keyListener: KeyListener? = null

    /**
     * Gets true when the keyboard view is shown and false when an animated dismiss starts; the
     * instant pre-Lollipop hide does not call it.
     */
    private var visibilityListener: VisibilityListener? = null

    companion object KeyboardUtils2 {
        /**
         * Companion state, shared by every KeyboardHelper, so one instance's show blocks dismissal
         * for all of them.
         */
        @JvmField
        var isAnimating: Boolean = false

        @JvmStatic
        fun hideSoftInput(context: Context?) {
            // Acts only on an Activity, because the window token comes from its focused view;
            // other contexts and an Activity with no focus are no-ops.
            if (context is Activity) {
                val imm = SystemServiceHelper.patchRedirect(context, Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                val view = context.currentFocus
                if (view != null && imm != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }

        @JvmStatic
        fun showSoftInput(context: Context?, view: View?) {
            // Exceptions are swallowed, so a failed IME lookup just leaves the soft keyboard
            // unshown.
            try {
                var imm = context?.let {SystemServiceHelper.patchRedirect(it, Context.INPUT_METHOD_SERVICE)}
                (imm as? InputMethodManager)?.showSoftInput(view, 0)
            } catch (e: Exception) {

            }
        }

        @JvmStatic
        fun disableSystemInput(context: Context?, editText: EditText?) {
            try {
                var imm = context?.let { SystemServiceHelper.patchRedirect(it, Context.INPUT_METHOD_SERVICE) }
                (imm as? InputMethodManager)?.hideSoftInputFromWindow(editText?.windowToken, 0)
            } catch (e: Exception) {

            }

            // Picks the API-level specific EditText method that stops focus from opening the IME;
            // below level 14 none applies and the input type is cleared instead.
            var methodName: String? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 4.1
                methodName = "setShowSoftInputOnFocus"
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 4.0
                methodName = "setSoftInputShownOnFocus"
            }

            if (methodName == null) {
                editText?.setInputType(InputType.TYPE_NULL)
            } else {
                val setShowSoftInputOnFocus: Method
                try {
                    // Looked up by reflection; a missing method or failed invoke is ignored,
                    // leaving only the hide above in effect.
                    setShowSoftInputOnFocus = EditText::class.java.getMethod( methodName, Boolean::class.javaPrimitiveType)
                    setShowSoftInputOnFocus.setAccessible(true)
                    setShowSoftInputOnFocus.invoke(editText, false)
                } catch (e: Exception) {
                    // ignore
                }

            }
        }

        fun setAnimating(animating: Boolean) {
            isAnimating = animating
        }

        private fun getIsAnimating(): Boolean {
            return isAnimating
        }

        @JvmStatic
        private fun dismissWithAnimation(context: Context?, keyboardView: TTCJPayKeyboardView, visibilityListener: VisibilityListener?): Boolean {
            // Returns false without starting anything if the view is already hidden or
            // mid-animation, so callers can tell whether a dismiss began.
            if (keyboardView.visibility == View.GONE) {
                return false
            }
            if (keyboardView.animation != null) {
                return false
            }
            val animation: Animation? = AnimationUtils.loadAnimation(context, R.anim.ttcjpay_keyboard_hide)
            if (animation != null) {
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // GONE is applied only when the hide animation ends, and clearing the
                        // animation lets the next dismiss pass its animation != null check.
                        keyboardView?.visibility = View.GONE
                        keyboardView?.clearAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })
            }
            // The listener hears false at the start of the animation, before the view is actually
            // gone.
            visibilityListener?.onVisibilityChanged(false)
            keyboardView.startAnimation(animation)
            return true

        }

        @JvmStatic
        fun dismissKeyboardView(context: Context?, keyboardView: TTCJPayKeyboardView?): Boolean {
            return dismissKeyboardViewWithCallback(context, keyboardView, null)
        }

        @JvmStatic
        fun dismissKeyboardViewWithCallback(context: Context?, keyboardView: TTCJPayKeyboardView?, visibilityListener: VisibilityListener?): Boolean {
            // Refuses and returns false when there is no view, it is already gone, an animation is
            // running, or isAnimating is still set.
            if (keyboardView == null || keyboardView.visibility == View.GONE || keyboardView.animation != null || getIsAnimating()) {
                return false
            }
            // Below Lollipop the view hides at once, with no animation and no listener callback.
            return if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                keyboardView.setVisibility(View.GONE)
                true
            } else {
                dismissWithAnimation(context, keyboardView, visibilityListener)
            }
        }
    }

    private fun showKeyboardView(context: Context?) {
        keyboardView?.let {
            it.run {
                // The style is reapplied on every call, even when the view is already visible.
                if (secureMode) {
                    applySecureStyle()
                } else {
                    applyNormalStyle()
                }

                if (visibility == View.VISIBLE) {
                    return
                }
                visibility = View.VISIBLE
                // dismissing is blocked until this flag is cleared 500 ms later
                setAnimating(true)
                postDelayed(HideKeyboardTask, 500)
                // Below Lollipop the view appears without a show animation, matching the instant
                // hide path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.ttcjpay_keyboard_show)
                    startAnimation(animation)
                }
                // Fires only on a real hidden-to-visible change, since the visible case returned
                // above.
                visibilityListener?.onVisibilityChanged(true)
            }
        }
    }

    fun attachEditText(context: Context?, editText: EditText?) {
        if (useCustomKeyboard) {
            bindEditText(context, editText)
        } else {
            // Any visible custom keyboard is dismissed first; this may be refused while
            // isAnimating is still set.
            dismissKeyboardViewWithCallback(context, keyboardView, visibilityListener)
            showSoftInput(context, editText)
        }
    }

    fun setKeyListener(keyListener: KeyListener) {
        this.keyListener = keyListener
    }

    fun setVisibilityListener(visibilityListener: VisibilityListener) {
        this.visibilityListener = visibilityListener
    }

    fun bindEditText(context: Context?, editText: EditText?) {
        if (editText != null) {
            // Deferred to the EditText's message queue, so it runs after showKeyboardView below.
            editText.post { disableSystemInput(context, editText) }
            showKeyboardView(context)
            // Each bind wraps this EditText in a KeyInputHandler and passes this helper so that
            // deletes reach keyListener.
            keyboardView?.setOnKeyListener(KeyInputHandler(editText, this, context, editText))
        }
    }

}
