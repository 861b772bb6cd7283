package com.android.ttcjpayocr;

import android.app.Activity;
import android.content.Intent;

import com.android.ttcjpayocr.util.DeviceUtils;
import com.android.ttcjpaysdk.service.ImageCropCallback;
import com.android.ttcjpaysdk.service.TTCJPayOCRService;

/**
 * Bank card scanning, loaded by ServiceManager2 by name. Opens the camera screen (OCRActivity),
 * which hands the recognised number to the crop callback given here; a camera that cannot be
 * used is answered at once with type "1".
 */
public class OCRService implements TTCJPayOCRService {
    ImageCropCallback cropCallback;

    @Override
    public void startOCR(Activity activity, String merchantId, String appId, ImageCropCallback callback) {
        if (!DeviceUtils.isCameraUsable()) {
            callback.onCropResult(DeviceUtils.buildResultJson("1", "", ""), null);
            return;
        }
        OcrConfig.getInstance().merchantId = merchantId;
        OcrConfig.getInstance().appId = appId;
        this.cropCallback = callback;
        activity.startActivity(new Intent(activity, OCRActivity.class));
    }
}
