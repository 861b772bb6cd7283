package com.android.ttcjpaysdk.authorization.agreement

import org.json.JSONObject

/**
 * One agreement link (name and page) or the merchant's brief info (icon url and title); fields
 * default to empty strings.
 */
class AgreementContent(var name: String = "", var url: String = "", var title: String = "") {
    fun parse(json: JSONObject?) {
        if (json == null) return
        name = json.optString("name")
        url = json.optString("url")
        title = json.optString("title")
    }
}
