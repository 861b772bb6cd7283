package com.android.ttcjpayocr;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.ttcjpayocr.a.BankCardPredictor;
import com.android.ttcjpayocr.util.DeviceUtils;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.service.ServiceManager2;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The bank card scan screen. The back camera's preview frames go, one at a time, as JPEG to the
 * gateway's card recognition; a frame it reads no number in lets the next one through. The number
 * and the picture go to OCRService's crop callback as type "0", then the screen closes.
 */
public class OCRActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final BankCardPredictor predictor = new BankCardPredictor();
    private Camera camera;
    private boolean predicting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_cj_pay_activity_ocr);
        SurfaceView preview = findViewById(R.id.tt_cj_pay_ocr_preview);
        preview.getHolder().addCallback(this);
        camera = Camera.open();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.setPreviewCallback(null);
        camera.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    // The preview starts once the surface has its size.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (predicting) {
            return;
        }
        predicting = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        final byte[] picture = DeviceUtils.nv21ToJpeg(data, size.width, size.height, 0);
        // card type 2 is a bank card
        predictor.predict(this, 2, picture, new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                runOnUiThread(() -> onPredicted(json.optJSONObject("response"), picture));
            }

            @Override
            public void onFailure(JSONObject json) {
                runOnUiThread(() -> predicting = false);
            }
        });
    }

    private void onPredicted(JSONObject response, byte[] picture) {
        if (response == null || !"MT0000".equals(response.optString("code")) || response.optString("card_no").isEmpty()) {
            predicting = false;
            return;
        }
        String result = DeviceUtils.buildResultJson("0", response.optString("card_no"), Base64.encodeToString(picture, Base64.NO_WRAP));
        ((OCRService) ServiceManager2.getInstance().ocrService).cropCallback.onCropResult(result, picture);
        finish();
    }
}
