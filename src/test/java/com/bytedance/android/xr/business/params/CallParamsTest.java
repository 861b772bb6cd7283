/*
 * Builds call-screen parameters for a one-to-one audio call, writes them into an empty Intent with
 * fillIntent, and reads the extras back under the string keys the call screen uses.
 */
package com.bytedance.android.xr.business.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.android.xr.xrsdk_api.business.VoipType;
import com.bytedance.android.xr.xrsdk_api.model.CallType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The extras a call screen is opened with. */
@RunWith(RobolectricTestRunner.class)
public class CallParamsTest {

    @Test
    public void voiceCallStaysVoiceWhenTheCallTypeIsGiven() {
        CallParams.Builder builder = new CallParams.Builder();
        builder.setCaller(true);
        builder.setRoomId("7001");
        builder.setConversationId("0:1:5:9");
        builder.setCallType(VoipType.VOIP_TYPE_AUDIO.getValue());
        builder.setCallTypeValue(CallType.Call_TYPE_1V1.getValue());
        builder.setCameraOffStatus(1);
        Intent intent = new Intent();
        builder.build().fillIntent(intent);

        // The default given here is the video type, so this passes only if fillIntent really wrote
        // the audio type under "type".
        assertEquals(VoipType.VOIP_TYPE_AUDIO.getValue(), intent.getIntExtra("type", VoipType.VOIP_TYPE_VIDEO.getValue()));
        assertTrue(intent.getBooleanExtra("is_caller", false));
        assertEquals("7001", intent.getStringExtra("room_id"));
        assertEquals("0:1:5:9", intent.getStringExtra("con_id"));
        // No voip info was set on the builder, so fillIntent must not add a voip_info extra.
        assertFalse(intent.hasExtra("voip_info"));
    }
}
