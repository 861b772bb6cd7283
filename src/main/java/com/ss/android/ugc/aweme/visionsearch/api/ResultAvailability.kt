/*
 * Declares a single yes-or-no check through isAvailable.
 */
package com.ss.android.ugc.aweme.visionsearch.api

interface ResultAvailability {
    fun isAvailable(): Boolean
}
