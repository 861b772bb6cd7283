/*
 * Adds an integer status code, defaulting to 0, to StatusInfo's strings.
 */
package com.android.ttcjpaysdk.authorization.agreement

class ErrorStatusInfo(var statusCode :Int =0) : StatusInfo()
