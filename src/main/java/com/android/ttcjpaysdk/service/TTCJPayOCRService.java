/*
 * Contract for a scanning service that hands its cropped result to an ImageCropCallback.
 */
package com.android.ttcjpaysdk.service;

import android.app.Activity;

/**
 * Bank card scanning.
 */
public interface TTCJPayOCRService extends IServiceBase {
    void startOCR(Activity activity, String merchantId, String appId, ImageCropCallback callback);
}
