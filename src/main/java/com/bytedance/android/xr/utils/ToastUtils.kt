/*
 * Shows toasts through the EffectFactory in ServiceRegistry, either by text or by resource id.
 * When VibratorServiceAccessor.isMainThread() is true, the factory is called at once. Otherwise a
 * ToastTextRunnable or ToastResRunnable is posted to a main-looper handler, so the factory is
 * reached later on the main thread. The shortcut methods only pass fixed resource ids to
 * showToast.
 */
package com.bytedance.android.xr.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.factory.EffectFactory
import my.maya.core.service.registry.ServiceRegistry

object ToastUtils {
    val context: Context by lazy {
        XQContext.contextSecurity
    }

    /**
     * Built on first use and bound to the main looper, so posted runnables run on the UI thread.
     */
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun showToastText(content: String) {
        if (VibratorServiceAccessor.isMainThread()) {
            // Does nothing when no EffectFactory is registered.
            ServiceRegistry.get(EffectFactory::class.java)?.createEffectByName(
                context,
                content,
                false
            )
        } else {
            uiHandler.post(
                ToastTextRunnable(
                    content
                )
            )
        }
    }

    fun showToast(toastRessId: Int) {
        // Same thread split as showToastText, but by resource id, and it passes true instead of
        // false.
        if (VibratorServiceAccessor.isMainThread()) {
            ServiceRegistry.get(EffectFactory::class.java)?.createEffectById(
                context,
                toastRessId,
                true
            )
        } else {
            uiHandler.post(
                ToastResRunnable(
                    toastRessId
                )
            )
        }
    }

    fun showNoticeToast() {
        showToast(2131573430)
    }

    fun showWarningToast() = showToast(2131573427)

    fun showSuccessToast() = showToast(2131573425)

    fun showFailureToast() = showToast(2131573426)

    fun showInfoToast() {
        showToast(2131573428)
    }

    fun showNetworkToast() {
        showToast(2131573401)
    }
}
