/*
 * Declares a class with no members, so it adds no behavior.
 */
package com.bytedance.android.xr.xrsdk_api.model

class ParticipantUtils {

}
