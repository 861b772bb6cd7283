package my.maya.sdk.xrtc.business.effect

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.android.xferrari.effect.impl.XQBaseStickerPanel

/**
 * The call's sticker panel (panel key "dxlens").
 */
class XRStickerPanel @JvmOverloads constructor(
    activity: Activity,
    parent: FrameLayout,
    panelKey: String,
    config: StickerConfig = StickerConfig()
) : XQBaseStickerPanel(activity, parent, panelKey, config)
