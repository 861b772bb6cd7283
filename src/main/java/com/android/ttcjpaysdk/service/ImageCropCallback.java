package com.android.ttcjpaysdk.service;

/**
 * Result of an image capture and crop (OCR of a card or ID): result is the JSON
 * {type, result, cropped_img}, bytes the cropped picture.
 */
public interface ImageCropCallback {
    void onCropResult(String result, byte[] bytes);
}
