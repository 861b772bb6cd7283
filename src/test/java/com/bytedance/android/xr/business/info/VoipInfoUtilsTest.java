/*
 * Converts a flat VoipInfo into the two-part VoipInfoV2 with voipInfoToV2, stores it in an Intent
 * as a JSON extra through IntentJsonHelper, and reads it back to check the fields the call screen
 * relies on. It also shows that getJsonExtra returns null when the same key holds a Serializable
 * instead of JSON.
 */
package com.bytedance.android.xr.business.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.android.xr.business.intent.IntentJsonHelper;
import com.bytedance.android.xr.xrsdk_api.business.VoipInfo;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voip info handed to the call screen: written as JSON of the two-part form, read back intact. */
@RunWith(RobolectricTestRunner.class)
public class VoipInfoUtilsTest {

    @Test
    public void flatVoipInfoReachesTheCallScreenAsJson() {
        // The call id 42 comes back as the string "42", and 5 and 9 come back as the from and to
        // user ids, as the reads below check.
        VoipInfo flat = new VoipInfo(42L, VoipStatus.CALLING.getValue(), 1, "room-42", "tok", 5L, 9L, "sec5",
                0L, 0L, 0L, "app", "", 0L, "", 1);
        Intent intent = new Intent();
        IntentJsonHelper.INSTANCE.putJsonExtra(intent, "voip_info", VoipInfoUtils.voipInfoToV2(flat));

        VoipInfoV2 read = IntentJsonHelper.INSTANCE.getJsonExtra(intent, "voip_info", VoipInfoV2.class);
        assertEquals("42", read.getCallId());
        assertEquals("room-42", read.getRoomId());
        assertEquals(VoipStatus.CALLING.getValue(), read.getStatus());
        assertEquals(Long.valueOf(5), read.getFromImUid());
        assertEquals(Long.valueOf(9), read.getToImUid());
        assertTrue(read.isInitialCameraOff());

        // Put as a Serializable instead, the screen's JSON read finds nothing.
        Intent serializable = new Intent().putExtra("voip_info", flat);
        // The JSON read does not fall back to the Serializable extra. It returns null rather than
        // throwing, so a caller must check for null.
        assertNull(IntentJsonHelper.INSTANCE.getJsonExtra(serializable, "voip_info", VoipInfoV2.class));
    }
}
