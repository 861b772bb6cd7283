/*
 * Checks how many failed fingerprint scans in a row the helper tolerates. The shadow sensor is
 * made present and enrolled, a key and an IV for user u1 and app a100 are stored, then six
 * authenticate-and-decrypt rounds each end in one failed scan.
 */
package com.android.ttcjpaysdk.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CashierManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Pay by fingerprint: the sensor's answers as the decrypt callback sees them. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintPayTest {
    @Test
    public void onlyTheSixthFailedScanInARowEndsFingerprintPay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CashierManager.getInstance().setContext(app).setAppId("a100");
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        KeyStoreHelper.createKey("my_key");
        FingerprintCache.getInstance().setIv(Base64.encodeToString(new byte[16], Base64.NO_WRAP), "u1", "a100");

        List<Integer> errors = new ArrayList<>();
        FingerprintHelper helper = FingerprintHelper.getInstance();
        // The helper is a process-wide singleton, so its failure count is reset before the rounds
        // start.
        helper.resetFailedAttempts();
        for (int i = 0; i < 6; i++) {
            helper.authenticateAndDecrypt("u1", new FingerprintHelper.DecryptCallback() {
                @Override
                public void onError(int errorCode) {
                    errors.add(errorCode);
                }

                @Override
                public void onSuccess(String result) {
                }
            });
            sensor.authenticationFails();
            // idle() runs the failure callback on the main looper before the next round starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five rounds give -1003 and the sixth gives -1004.
        assertEquals(Arrays.asList(-1003, -1003, -1003, -1003, -1003, -1004), errors);
    }
}
