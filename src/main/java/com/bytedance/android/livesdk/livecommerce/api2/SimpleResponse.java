package com.bytedance.android.livesdk.livecommerce.api2;

/**
 * A reply that carries only its status and message.
 */
public class SimpleResponse extends BaseResponse2 {
}
