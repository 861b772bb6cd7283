/*
 * Contract for ad actions. It covers looking up a music class ad by id, opening ad web pages,
 * landing pages and open URLs, reporting play and click tracking for a raw ad, and sending ad
 * logs. Nearly every parameter is nullable, so implementations must accept a missing context, id
 * or ad.
 */
package com.ss.android.ugc.aweme.main.service

import android.content.Context
import com.ss.android.ugc.aweme.base.model.UrlModel
import com.ss.android.ugc.aweme.commercialize.model.MusicClassAd
import com.ss.android.ugc.aweme.feed.model.AwemeRawAd
import org.json.JSONObject

interface ICommerceService {
    fun getMusicClassAd(id: String?): MusicClassAd?
    fun openAdWebUrl(context: Context?, url: String?, title: String?): Boolean
    fun openAdLandingPage(context: Context?, rawAd: AwemeRawAd?)
    fun openAdOpenUrl(context: Context?, url: String?, fallbackToWeb: Boolean): Boolean
    fun track(type: Int, trackUrlModel: UrlModel?, adId: Long?, awemeId: String?)
    fun trackPlay(rawAd: AwemeRawAd?)
    fun trackPlayOver(rawAd: AwemeRawAd?)
    fun trackPlayValid(rawAd: AwemeRawAd?)
    fun trackClick(rawAd: AwemeRawAd?)
    fun sendAdLog(label: String?, tag: String?, tieId: String?, awemeId: String?, adId: Long?, logExtra: Any?, context: Context?)
    fun isNotStarAtlasUser(): Boolean
    fun getSessionId(): String?
    fun logLongVideoAd(context: Context?, label: String?, tag: String?, text: String?, ad: AwemeRawAd?, logExtra: Any?)
    /**
     * Same as the logLongVideoAd above, with an extra JSONObject argument.
     */
    fun logLongVideoAd(context: Context?, label: String?, tag: String?, text: String?, ad: AwemeRawAd?, logExtra: Any?, json: JSONObject?)
}
