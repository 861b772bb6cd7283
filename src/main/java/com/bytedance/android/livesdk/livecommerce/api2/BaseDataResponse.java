/*
 * Subtype of BaseResponse2 that declares no fields of its own.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

public class BaseDataResponse extends BaseResponse2 {
}
