package com.ss.android.ugc.aweme.openauthorize.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "data" of an authorize response: the scope to confirm.
 */
class AuthData(@SerializedName("alert_scope") var alertScope: AlertScope? = null) : Serializable
