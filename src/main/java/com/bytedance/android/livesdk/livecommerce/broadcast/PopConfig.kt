package com.bytedance.android.livesdk.livecommerce.broadcast

/**
 * Pop-up help texts of the anchor's pages.
 */
class PopConfig {
    /** One help text: its title and content. */
    class PopInfo(@JvmField var title: String?, @JvmField var content: String?)
}
