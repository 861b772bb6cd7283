package com.bytedance.android.livesdk.livecommerce.broadcast

/**
 * The explanation of the transaction figures and the page that tells more.
 */
class CouponPair(@JvmField val statExplain: String?, @JvmField val statExplainUrl: String?)
