/*
 * Subtype of BaseResponse2 that declares no fields of its own.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

public class StatusResponse extends BaseResponse2 {

}
