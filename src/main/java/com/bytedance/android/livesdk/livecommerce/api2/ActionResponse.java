/*
 * Response type for an action call that adds no fields to BaseResponse2.
 */
package com.bytedance.android.livesdk.livecommerce.api2;

public class ActionResponse extends BaseResponse2 {

}
