/*
 * Base result type with a string code and message, both empty by default.
 */
package com.android.ttcjpaysdk.authorization.agreement

open class StatusInfo(var code :String = "", var msg  :String = "")
