package my.maya.sdk.xrtc.business.effect

import android.content.Context
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.effect.platform.EffectPlatform

/**
 * Effect settings of the call.
 */
object XREffectConfig {
    /** The beauty composers applied in calls. */
    @JvmStatic
    fun getBeautyComposers(): List<String> = composersOf(XQContext.contextSecurity, "dxmakeup")

    @JvmStatic
    fun composersOf(context: Context, panelKey: String): List<String> = EffectPlatform.composers(context, panelKey)
}
