/*
 * Opens a session banner's URL-encoded schema as a deep link for the held conversation. The
 * listener decodes the schema, sets two process-wide flags on the companion, tracks a click with
 * the banner's content type, and then asks the IM service to jump. conversationId is read only
 * when a tap is handled, so it needs to be set before then.
 */
package com.ss.android.ugc.aweme.im.sdk.module.session.banner

import android.view.View
import com.ss.android.ugc.aweme.im.sdk.core.AwemeImManager
import com.ss.android.ugc.aweme.im.sdk.model.BannerInfo
import com.ss.android.ugc.aweme.im.sdk.utils.BannerEventTracker
import com.ss.android.ugc.aweme.common.click.ClickGuard
import com.ss.android.ugc.aweme.im.service.utils.ImLogger
import java.net.URLDecoder

internal class AudioRingerState {
    var conversationId: String? = null

    /**
     * banner上的schema跳转的处理
     */
    class BannerSchemaClickListener(private val audioRingerState: AudioRingerState,
                                    private val bannerInfo: BannerInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Repeated taps inside ClickGuard's window are dropped before any logging, flag
            // change or tracking.
            if (ClickGuard.isBlocked(v)) {
                return
            }
            val openSchema = bannerInfo.openSchema

            if (openSchema.isNullOrEmpty()) {
                ImLogger.logWarning(LOG_TAG, "open schema is empty")
                return
            }

            var decodedSchema: String?
            try {
                // Decoding turns '+' into a space and %XX escapes into UTF-8 bytes, so "a%3Db"
                // becomes "a=b". A broken escape such as "%zz" throws, and the error is logged
                // with the result left null.
                decodedSchema = URLDecoder.decode(openSchema, "UTF-8")
            } catch (e: Exception) {
                ImLogger.logError(LOG_TAG, e)
                decodedSchema = null
            }

            if (decodedSchema.isNullOrEmpty()) {
                ImLogger.logWarning(LOG_TAG, "decoded schema is empty")
                return
            }

            // The flags are set only after decoding succeeds and before the service lookup, so
            // they stay true even when imService is null and no jump happens.
            bannerClicked = true
            bannerSchemaOpened = true

            //打点
            BannerEventTracker.track("click", bannerInfo.contentType)

            val imService = AwemeImManager.instance().imService
            imService?.jumpToDeepLink(audioRingerState.conversationId, decodedSchema)
        }
    }

    companion object {
        private const val LOG_TAG = "DreamFairyBanner"

        /**
         * These are static fields shared by every instance, and nothing here sets them back to
         * false.
         */
        @JvmField
        var bannerClicked = false

        @JvmField
        var bannerSchemaOpened = false
    }
}
