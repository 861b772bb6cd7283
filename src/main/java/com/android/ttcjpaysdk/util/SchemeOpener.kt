/*
 * Routes a scheme request by its type. "0" opens the URL in H5Activity and, when started from an
 * Activity, sends the finish broadcasts. "1" hands the URL to the host's registered
 * openSchemeInterface and reports a wallet_rd_open_scheme event. A null type or any other value
 * does nothing.
 */
package com.android.ttcjpaysdk.util

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.web.H5Activity
import java.util.HashMap

class SchemeOpener {

    companion object {

        @JvmStatic
        fun openScheme(context: Context, type: String?, url: String?) {
            SchemeDispatcher.dispatchScheme(context, type, url)
        }

    }

    object SchemeDispatcher {
        @JvmStatic
        fun dispatchScheme(context: Context, type: String?, url: String?) {
            if (type == null) {
                return
            }

            when (type) {
                "0" -> {
                    context.startActivity(H5Activity.createIntent(context, url, "", true, "0"))
                    (context as? Activity)?.let {
                        PayCommonUtils.sendFinishBroadcasts(it)
                    }
                }
                "1" -> {
                    val headers = HashMap<String, String?>()
                    // The common params go in first, so the url and is_register entries put after
                    // them take precedence.
                    headers.putAll(PayCommonUtils.buildCommonParams(context, ""))
                    headers.put("url", url)
                    // is_register is "0" when a host handler received the URL and "1" when none
                    // was registered, so the event records whether a handler existed.
                    if (CashierManager.instance.openSchemeInterface != null) {
                        CashierManager.instance.openSchemeInterface!!.openScheme(url)
                        headers.put("is_register", "0")
                    } else {
                        headers.put("is_register", "1")
                    }
                    headers.put("url", url)
                    CashierManager.instance
                    CashierManager.reportEvent("wallet_rd_open_scheme", headers)
                }
            }
        }
    }

}
