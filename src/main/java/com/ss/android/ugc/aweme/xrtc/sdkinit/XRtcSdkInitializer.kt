/*
 * Brings the XR SDK up once per process, either directly or, in plugin-mode builds, after the xrtc
 * plugin installs. Callers go through initWithListener, which reports onSuccess or onFailure to
 * the listener and returns a Boolean. initSdk does the actual work under a lock and sets
 * sdkInitialized only after every step finishes, so repeated calls after a success do nothing.
 */
package com.ss.android.ugc.aweme.xrtc.sdkinit

import android.os.Build
import com.bytedance.android.xr.xrsdk_api.business.CallServiceProvider
import com.bytedance.android.xr.xrsdk_api.model.CallTriggerSource
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.aweme.plugin.callback.PluginInstallCallback
import com.bytedance.ies.ugc.aweme.plugin.callback.PluginPackage
import com.bytedance.ies.ugc.aweme.plugin.install.PluginInstallRequest
import com.bytedance.ies.ugc.aweme.plugin.service.IPluginService
import com.ss.android.ugc.aweme.BuildConfig
import com.ss.android.ugc.aweme.plugin.PluginService
import com.ss.android.ugc.aweme.xrtc.XRtcInitializer
import com.ss.android.ugc.aweme.xrtc_api.XrMsgCallback
import com.ss.android.ugc.aweme.xrtc_api.XrSdkInit
import com.ss.android.ugc.aweme.xrtc_api.XrSdkMarker
import kotlin.jvm.JvmStatic
import my.maya.core.service.registry.ServiceRegistry as AppServiceManager

object XRtcSdkInitializer : XrSdkMarker {
    private var sdkInitialized = false

    @JvmStatic
    fun isSdkInitialized() = sdkInitialized

    @JvmStatic
    fun initWithListener(listener: XrMsgCallback, scene: CallTriggerSource): Boolean {
        return initViaPlugin(listener, scene)
    }

    // Initializes the SDK directly, or after installing the xrtc plugin in plugin mode.
    private fun initViaPlugin(listener: XrMsgCallback, scene: CallTriggerSource): Boolean {
        // Devices below API 21 fail at once without touching the plugin or the SDK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            listener.onFailure()
            return false
        }

        val isPluginMode = BuildConfig.IS_PLUGIN_MODE

        // Outside plugin mode initSdk runs inline, and an exception from it is not caught here: it
        // reaches the caller with neither listener method called.
        if (!isPluginMode) {
            initSdk(scene)

            listener.onSuccess()
            return true
        }
        try {
            var initializeResult = false
            val context = AppContextManager.INSTANCE.applicationContext
            val iPluginService = PluginService.createIPluginServicebyMonsterPlugin(false) as IPluginService?
            if (iPluginService == null) {
                listener.onFailure()
                return false
            }
            iPluginService.install(PluginInstallRequest.Builder().packageName("com.ss.android.ugc.aweme.xrtc")
                    .context(context)
                    .autoInstall(true)
                    .callback(object : PluginInstallCallback {
                        override fun onStart() {
                        }

                        override fun onProgress(progress: Int, max: Int) {
                        }

                        override fun onInstallSuccess(pluginPackage: PluginPackage, message: String) {

                            initSdk(scene)

                            listener.onSuccess()
                            initializeResult = true

                        }

                        override fun onFailure(code: Int, message: String) {
                            listener.onFailure()
                        }

                        override fun onCancel() {
                        }

                        override fun onDownloadSuccess(pluginPackage: PluginPackage, path: String) {
                        }
                    })
                    .build())
            // Returns true only if onInstallSuccess has already run by the time install returns; a
            // later success still reaches the listener.
            return initializeResult
        } catch (e: Exception) {
            listener.onFailure()
            return false
        }

    }

    @Throws(Exception::class)
    fun initSdk(scene: CallTriggerSource) {
        synchronized(this) {
            // Returning early makes repeat calls harmless, and because the flag is set last, a
            // throw in any step leaves it false so the next call starts over.
            if (sdkInitialized) return
            // The implementation class is loaded by name instead of being referenced directly.
            val sdkInitObj = java.lang.Class.forName("com.ss.android.ugc.aweme.xrtc.XrSdkInitImpl").newInstance()
            (sdkInitObj as XrSdkInit).initSdk(AppContextManager.INSTANCE.applicationContext)
            XRtcInitializer.initHostImpl()
            // The !! throws when no CallServiceProvider is registered, leaving sdkInitialized
            // false.
            AppServiceManager.get(CallServiceProvider::class.java)!!.handleTrigger(scene)
            sdkInitialized = true
        }
    }
}
