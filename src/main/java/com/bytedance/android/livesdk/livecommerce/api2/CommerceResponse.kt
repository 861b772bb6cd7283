/*
 * Response type that adds nothing to BaseResponse2; it only gives it a distinct name.
 */
package com.bytedance.android.livesdk.livecommerce.api2

class CommerceResponse : BaseResponse2()
