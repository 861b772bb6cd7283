package com.android.ttcjpaysdk.authorization

import android.app.Activity
import android.content.Intent
import com.android.ttcjpaysdk.authorization.activity.TTCJPayRealNameAuthActivity
import com.android.ttcjpaysdk.base.BaseFragment
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.service.TTCJPayRealNameAuthIService
import org.json.JSONObject

/**
 * Opens the real-name authorization page. extend is a JSON object whose keys (scene, theme,
 * style, event_track, app_id) become start parameters of the page.
 */
class TTCJPayRealNameAuthService : TTCJPayRealNameAuthIService {
    override fun startTTCJPayRealNameAuthActivity(activity: Activity?, merchantId: String?, uid: String?, bizOrderId: String?,
                                                  realName: String?, idCode: String?, extend: String?) {
        if (activity == null) return
        val intent = Intent(activity, TTCJPayRealNameAuthActivity::class.java)
        intent.putExtra(BaseFragment.KEY_MERCHANT_ID, merchantId)
        intent.putExtra(BaseFragment.KEY_APP_ID, CashierManager.instance.newAppId)
        intent.putExtra("uid", uid)
        intent.putExtra("biz_order_id", bizOrderId)
        intent.putExtra("real_name", realName)
        intent.putExtra("id_code", idCode)
        if (!extend.isNullOrEmpty()) {
            try {
                val json = JSONObject(extend)
                for (key in json.keys()) {
                    intent.putExtra(key, json.optString(key))
                }
            } catch (e: Exception) {
                // extend that is not a JSON object adds nothing
            }
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }
}
