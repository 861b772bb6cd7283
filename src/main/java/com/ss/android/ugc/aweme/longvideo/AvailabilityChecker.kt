/*
 * Contract for a single yes/no check of whether something is available.
 */
package com.ss.android.ugc.aweme.longvideo

interface AvailabilityChecker {
    fun isAvailable(): Boolean
}
