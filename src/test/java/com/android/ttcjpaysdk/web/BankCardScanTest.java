/*
 * Drives the ttcjpay.ocr bridge call from a wallet web page. setUp opens the wallet page through
 * CashierManager and builds the H5Activity from the intent it starts. In the success test the call
 * opens OCRActivity, and the test pushes synthetic NV21 frames through a recorded shadow camera
 * until the page receives the number the gateway reads. In the failure test a shadow camera whose
 * open throws makes the call answer with an error and start no camera screen. Native graphics mode
 * lets Bitmap produce real JPEG bytes for the frame encoder.
 */
package com.android.ttcjpaysdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.android.ttcjpayocr.OCRActivity;
import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/** A wallet page scans a bank card: ttcjpay.ocr opens the camera screen, whose frames go to the gateway's card recognition. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardScanTest {
    /**
     * The tests look for callback id o1 in the page's answer, and app_id a1 is expected to reach
     * the gateway's request form.
     */
    private static final String OCR = "{\"func\":\"ttcjpay.ocr\",\"callback_id\":\"o1\",\"params\":{\"merchant_id\":\"m1\",\"app_id\":\"a1\"}}";
    private PayGatewayServer gateway;
    private H5Activity page;

    /** The phone's camera: Robolectric's, keeping the one last opened so the test can hand it preview frames. */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        /**
         * Static, so it is overwritten on every open and read by the test after the scan screen
         * starts.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Delegates to ShadowCamera.open, so the returned camera still supports isPreviewing
            // and invokePreviewCallback.
            opened = ShadowCamera.open();
            return opened;
        }
    }

    /** A phone whose camera cannot be opened (another app holds it). */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** The phone's NV21-to-JPEG encoder, native code Robolectric lacks: the frame's pixels go through Bitmap's JPEG encoder. */
    @Implements(YuvImage.class)
    public static class FrameEncoder {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            // NV21 stores a width×height luma plane first, then one interleaved V,U pair for each
            // 2×2 block of pixels.
            byte[] data = image.getYuvData();
            int width = image.getWidth();
            int[] pixels = new int[rect.width() * rect.height()];
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int luma = data[y * width + x] & 0xff;
                    // Row y/2 of the chroma plane, and x&~1 rounds x down to even to reach the V
                    // byte of its pair. For a 640×480 frame, pixel (65, 3) reads luma at 3*640+65
                    // = 1985, V at 307200+640+64 = 307904, and U at 307905.
                    int chroma = width * image.getHeight() + (y / 2) * width + (x & ~1);
                    int v = (data[chroma] & 0xff) - 128;
                    int u = (data[chroma + 1] & 0xff) - 128;
                    // Standard BT.601 YUV-to-RGB coefficients. With both chroma bytes at 128, u
                    // and v are zero, so each pixel becomes grey at its luma value.
                    pixels[(y - rect.top) * rect.width() + x - rect.left] = Color.rgb(
                            clamp(luma + 1.402f * v), clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
                }
            }
            // Returns Bitmap.compress's own result, writing the JPEG into the caller's stream.
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(float value) {
            // Rounds, then pins the value to 0..255. For example, 240 + 1.402*100 = 380.2 becomes
            // 255.
            return Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    @Before
    public void setUp() throws Exception {
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CashierManager.getInstance().setContext(host).setRiskParams(new HashMap<>());
        CashierManager.getInstance().serverDomainStr = gateway.url();
        CashierManager.getInstance().openUrlPage(gateway.url() + "/wallet/auth", "钱包", "0", null);
        page = Robolectric.buildActivity(H5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        PayTestSupport.resetSdk();
    }

    /**
     * A 640x480 NV21 preview frame (the camera's preview size), black, with one stripe per digit as the
     * gateway stand-in reads them: 24 px of grey 40 + 20 * digit, then 8 px of black.
     */
    private static byte[] frame(String digits) {
        // 640*480 luma bytes plus half as many again for chroma, 460800 in all; every luma byte
        // starts at 0 (black).
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // 128 is the zero point for chroma, which keeps the whole frame colourless.
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        // Stripes start at column 64, 32 columns per digit, so 16 digits cover columns 64 to 575.
        // An empty string draws nothing and leaves the frame all black.
        for (int x = 0; x < 32 * digits.length(); x++) {
            // The digit '6', for example, gives grey 160 in its first 24 columns.
            byte grey = (byte) (x % 32 < 24 ? 40 + 20 * (digits.charAt(x / 32) - '0') : 0);
            for (int y = 0; y < 480; y++) {
                nv21[y * 640 + 64 + x] = grey;
            }
        }
        return nv21;
    }

    @Test
    @Config(shadows = {CardCamera.class, FrameEncoder.class})
    public void pageGetsTheNumberTheGatewayReadsInACameraFrame() {
        WalletBridgeTest.call(page, OCR);
        Intent next = shadowOf(page).getNextStartedActivity();
        OCRActivity scan = Robolectric.buildActivity(OCRActivity.class, next).setup().get();
        SurfaceView preview = scan.findViewById(R.id.tt_cj_pay_ocr_preview);
        // the window gives the preview its surface, and the camera starts sending frames
        Shadow.<org.robolectric.shadows.ShadowSurfaceView>extract(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
        ShadowCamera camera = Shadow.extract(CardCamera.opened);
        assertTrue(camera.isPreviewing());

        // frames without a card are read as no number, and the scan goes on
        byte[] noCard = frame("");
        // Keeps feeding blank frames until the gateway has received a prediction request. This
        // shows frames are being sent and that a blank one does not end the scan.
        PayTestSupport.waitFor(() -> {
            camera.invokePreviewCallback(noCard);
            return gateway.calls.contains("tp.member_bankcard.ocr_bank_card_predict");
        });
        byte[] card = frame("6222020000001234");
        // The card frame is resent until the page's answer for o1 has been evaluated.
        PayTestSupport.waitFor(() -> {
            camera.invokePreviewCallback(card);
            return WalletBridgeTest.lastAnswer(page).contains("\"o1\"");
        });
        String answer = WalletBridgeTest.lastAnswer(page);
        assertTrue(answer, answer.contains("\"code\":0") && answer.contains("\"data\":\"6222020000001234\""));
        // The app_id from the bridge message must be forwarded in the gateway request.
        assertEquals("a1", gateway.lastForm.get("app_id"));
        assertTrue(scan.isFinishing());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatCannotOpenIsReportedToThePage() {
        // With BusyCamera the open throws, so the page gets an o1 answer with code 1 and no camera
        // screen is started.
        WalletBridgeTest.call(page, OCR);
        String answer = WalletBridgeTest.lastAnswer(page);
        assertTrue(answer, answer.contains("\"o1\"") && answer.contains("\"code\":1"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
