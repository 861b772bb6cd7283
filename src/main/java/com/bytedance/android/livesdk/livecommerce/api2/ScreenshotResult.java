package com.bytedance.android.livesdk.livecommerce.api2;

/**
 * The backend's reply to a room screenshot upload.
 */
public class ScreenshotResult extends BaseResponse2 {
}
