/*
 * Drives the debug schema builder screen. It picks synthesize mode with the draft option, fills
 * the music and extra fields, and checks the schema text, which fields are enabled, and the intent
 * the launch button starts. Clearing the music id drops its parameter and re-enables the sticker
 * field. Upload mode makes launch throw UnsupportedOperationException and start nothing.
 */
package com.ss.android.ugc.aweme.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.tools.debug.AVSchemaTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AVSchemaTestActivityTest {
    @Test
    public void buildsAndLaunchesTheSchema() {
        AVSchemaTestActivity activity = Robolectric.buildActivity(AVSchemaTestActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.mode_synthesize)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.option_draft)).setChecked(true);
        ((EditText) activity.findViewById(R.id.etMusic)).setText("42");
        ((EditText) activity.findViewById(R.id.etExtra)).setText("from=debug");

        // While a music id is entered, the sticker and challenge fields are disabled.
        assertFalse(activity.findViewById(R.id.etSticker).isEnabled());
        assertFalse(activity.findViewById(R.id.etChallenge).isEnabled());
        // draft=1 comes from the draft option and music_id from etMusic; the extra text is
        // appended exactly as typed.
        String schema = "aweme://studio/synthesize?draft=1&music_id=42&from=debug";
        assertEquals(schema, ((TextView) activity.findViewById(R.id.schema_text)).getText().toString());
        activity.findViewById(R.id.schema_launch).performClick();
        // The launched intent's data must equal the schema shown on screen.
        assertEquals(schema, shadowOf(activity).getNextStartedActivity().getDataString());

        ((EditText) activity.findViewById(R.id.etMusic)).setText("");
        // Editing a field updates the schema text at once, with no click.
        assertTrue(activity.findViewById(R.id.etSticker).isEnabled());
        assertEquals("aweme://studio/synthesize?draft=1&from=debug",
                ((TextView) activity.findViewById(R.id.schema_text)).getText().toString());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void uploadSchemaIsRefused() {
        AVSchemaTestActivity activity = Robolectric.buildActivity(AVSchemaTestActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.mode_upload)).setChecked(true);
        // The finally block runs while the exception propagates, so the test checks that nothing
        // started before the expected-exception rule passes it.
        try {
            activity.findViewById(R.id.schema_launch).performClick();
        } finally {
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
