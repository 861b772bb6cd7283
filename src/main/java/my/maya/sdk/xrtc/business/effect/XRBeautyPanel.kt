package my.maya.sdk.xrtc.business.effect

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.android.xferrari.effect.impl.XQBaseBeautyPanel

/**
 * The call's beauty / makeup panel (panel key "dxmakeup"); without composers given, the effect
 * platform's composers of the key are used.
 */
class XRBeautyPanel @JvmOverloads constructor(
    activity: Activity,
    parent: FrameLayout,
    panelKey: String,
    composers: List<String> = XREffectConfig.composersOf(activity, panelKey)
) : XQBaseBeautyPanel(activity, parent, panelKey, composers)
