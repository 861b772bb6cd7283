/*
 * Declares an empty marker interface with no members to implement.
 */
package com.bytedance.android.xr.xrsdk_api.business

interface BusinessMarker
