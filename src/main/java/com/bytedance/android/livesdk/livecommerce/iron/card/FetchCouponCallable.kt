/*
 * Requests two promotions for one room, user and session, one with type "2" and one with type "0",
 * issued one after the other, and returns the usable one. A response counts as usable only when
 * its statusCode is 0. If neither response is usable, the result is null.
 */
package com.bytedance.android.livesdk.livecommerce.iron.card

import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api2.Promotion
import com.bytedance.android.livesdk.livecommerce.util.CommerceLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.Callable

class FetchCouponCallable(
  private val roomId: String,
  private val userId: String,
  private val sessionId: String,
  private val appVersion: String
) : Callable<Promotion?> {

  override fun call(): Promotion? {
    val result = PatchProxy.proxy(arrayOf(),
            this,patchRedirect,false,33569)
    // When PatchProxy reports the call as supported, its value is returned in place of both
    // requests.
    if (result.isSupported)return result.result as Promotion?
    CommerceLog.logFetchStart()
    val evergreenCoupon = CouponApi.fetchPromotion(roomId, userId, sessionId, appVersion, "2")
    val lastMinuteCoupon = CouponApi.fetchPromotion(roomId, userId, sessionId, appVersion, "0")
    // Prefer a successful response; when both succeed, pick by comparison
    return if (evergreenCoupon?.statusCode == 0 && lastMinuteCoupon?.statusCode == 0) {
      // compareOperateTime must be positive for evergreenCoupon to win, so a result of 0 picks
      // lastMinuteCoupon.
      if (evergreenCoupon.compareOperateTime(lastMinuteCoupon) > 0) evergreenCoupon else lastMinuteCoupon
    } else if (evergreenCoupon?.statusCode == 0) {
      evergreenCoupon
    } else if (lastMinuteCoupon?.statusCode == 0) {
      lastMinuteCoupon
    } else null
  }

  companion object {
    @JvmField var patchRedirect: ChangeQuickRedirect? = null
  }
}
