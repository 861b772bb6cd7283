/*
 * Base activity for the payment screens. On creation it locks portrait, layers theme styles chosen
 * from the shared theme config, and adds itself to the shared activity stack; it removes itself
 * again on finish or destroy. A theme refresh is armed in onStop, when ThemeSwitcher reports one
 * is needed and no loading dialog is showing, and it is carried out on the next onResume.
 * onActivityResumed runs only when this activity is the one the stack's peek returns. Subclasses
 * must call enableThemeSwitch before super.onCreate, because onCreate reads themeEnabled.
 */
package com.android.ttcjpaysdk.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.theme.ThemeManager
import com.android.ttcjpaysdk.theme.ThemeSwitcher
import com.android.ttcjpaysdk.theme.ThemeUtils
import com.android.ttcjpaysdk.ui.StatusBarUtils
import com.android.ttcjpaysdk.util.ActivityStack
import com.android.ttcjpaysdk.view.LoadingDialog

open class BaseActivity : AppCompatActivity() {
    /**
     * Set in onStop, then read and cleared in onResume.
     */
    private var themeRefreshPending = false
    /**
     * Once set through disableThemeRefresh, onStop no longer arms a refresh; nothing here clears
     * it again.
     */
    private var skipThemeRefresh = false
    @JvmField
    var themeEnabled = false
    @JvmField
    var loadingDialog: LoadingDialog? = null

    protected fun enableThemeSwitch() {
        themeEnabled = true
    }

    fun disableThemeRefresh() {
        skipThemeRefresh = true
    }

    override fun finish() {
        super.finish()
        ActivityStack.activities?.remove(this)
    }

    /**
     * 设置是否需要锁定竖屏
     */
    open fun shouldLockPortrait(): Boolean {
        return true
    }

    /**
     * -1 means no page style. Any other value is applied last in onCreate, so it overrides both
     * theme layers.
     */
    protected open fun getPageThemeResId(): Int {
        return -1
    }

    open fun onActivityResumed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call goes through the override below, so the API 26/27 substitution applies here
        // too.
        if (shouldLockPortrait()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Two style layers are applied with force=true, and later layers override earlier
        // attributes. The first is an app theme gated by themeEnabled; the second is a payment
        // theme that follows the config even when switching is disabled. A null or unknown
        // themeType falls back to the light styles.
        val themeManager = ThemeManager.getInstance()
        if (themeEnabled) {
            when (themeManager.getThemeConfig()?.themeType) {
                "light" -> {
                    this@BaseActivity.theme.applyStyle(R.style.AppTheme_Light, true)
                }

                "dark" -> {
                    this@BaseActivity.theme.applyStyle(R.style.AppTheme_Dark, true)
                }

                "lark" -> {
                    this@BaseActivity.theme.applyStyle(R.style.AppTheme_Lark, true)
                }

                else -> {
                    this@BaseActivity.theme.applyStyle(R.style.AppTheme_Light, true)
                }
            }
        } else {
            this@BaseActivity.theme.applyStyle(R.style.AppTheme_Light, true)
        }
        when (themeManager.getThemeConfig()?.themeType) {
            "light" -> {
                this@BaseActivity.theme.applyStyle(R.style.Theme_Ttcjpay, true)
            }

            "dark" -> {
                this@BaseActivity.theme.applyStyle(R.style.Theme_Ttcjpay_Dark, true)
            }

            "lark" -> {
                this@BaseActivity.theme.applyStyle(R.style.Theme_Ttcjpay_Lark, true)
            }

            else -> {
                this@BaseActivity.theme.applyStyle(R.style.Theme_Ttcjpay, true)
            }
        }
        if (getPageThemeResId() != -1) {
            this.theme.applyStyle(getPageThemeResId(), true)
        }
        // The styles are applied before super.onCreate, and so before any subclass inflates its
        // views after that call.
        super.onCreate(savedInstanceState)
        ActivityStack.activities?.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.activities?.remove(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only the activity that peek reports as the top of the stack gets the onActivityResumed
        // hook.
        if (ActivityStack.activities?.peek() == this) {
            onActivityResumed()
        }
        if (ActivityUtils.isThemeRefreshEnabled() && themeRefreshPending) {
            ThemeSwitcher.refresh(this@BaseActivity)
            themeRefreshPending = false
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // With no loadingDialog the refresh is still checked; it is skipped while the dialog
        // shows.
        if (ActivityUtils.isThemeRefreshEnabled() && loadingDialog?.showing != true && !skipThemeRefresh) {
            // The decision is stored rather than acted on now; the refresh runs in onResume, once
            // the activity is visible again.
            themeRefreshPending = ThemeSwitcher.shouldRefresh(this)
        }
    }

    // With target SDK 27+ on API 26/27, fixed orientations are replaced by SCREEN_ORIENTATION_BEHIND.
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // && binds tighter than ||. The value is passed through unless targetSdk is 27 or higher
        // and the device runs API 26 or 27. Example: targetSdk 28 on API 27 turns PORTRAIT into
        // BEHIND, while targetSdk 26 on the same device keeps PORTRAIT.
        if (applicationInfo.targetSdkVersion < Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            super.setRequestedOrientation(requestedOrientation)
            return
        }

        when (requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LOCKED -> {
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
            }

            else -> {
                // Non-fixed values, such as unspecified, sensor, user or full sensor, pass through
                // unchanged.
                super.setRequestedOrientation(requestedOrientation)
            }
        }
    }

    /**
     * The last argument to applyStatusBar is false only for the dark theme with switching enabled;
     * every other case passes true.
     */
    open fun setStatusBar(view: View?) {
        val themeManager = ThemeManager.getInstance()
        if (themeEnabled) {
            when (themeManager.getThemeConfig()?.themeType) {
                "light" -> {
                    StatusBarUtils.applyStatusBar(this@BaseActivity, view, true)
                }

                "dark" -> {
                    StatusBarUtils.applyStatusBar(this@BaseActivity, view, false)
                }

                "lark" -> {
                    StatusBarUtils.applyStatusBar(this@BaseActivity, view, true)
                }

                else -> {
                    StatusBarUtils.applyStatusBar(this@BaseActivity, view, true)
                }
            }
            if (view != null) {
                // The color is resolved from a theme attribute, so it follows the styles applied
                // in onCreate.
                view.setBackgroundColor(ThemeUtils.getThemeColor(this, 2130773678))
            }
        } else {
            StatusBarUtils.applyStatusBar(this@BaseActivity, view, true)
        }
    }
}
