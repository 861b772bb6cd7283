/*
 * Checks the time lock code screen. The input starts focused, and the check button stays dimmed to
 * half alpha until four characters are typed. A short code raises a toast and keeps the screen
 * open. A full code finishes the activity with RESULT_OK and returns the code in the result
 * intent.
 */
package com.ss.android.ugc.aweme.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.compliance.protection.timelock.ui.TimeLockActivity;
import com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment.TimeLockCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeLockTest {
    @Test
    public void onlyAFourCharacterCodeIsHandedBack() {
        TimeLockActivity activity = Robolectric.buildActivity(TimeLockActivity.class).setup().get();
        // Idling lets posted work, such as a focus request, run before focus is checked.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.time_lock_code_input);
        assertTrue(input.hasFocus());

        input.setText("12");
        // Half alpha marks the button as not ready, but it still takes clicks and answers them
        // with a toast.
        assertEquals(0.5f, activity.findViewById(R.id.time_lock_check).getAlpha(), 0f);
        activity.findViewById(R.id.time_lock_check).performClick();
        assertEquals("Enter the 4-character code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        input.setText("1234");
        assertEquals(1f, activity.findViewById(R.id.time_lock_check).getAlpha(), 0f);
        activity.findViewById(R.id.time_lock_check).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The code comes back as a string extra under the fragment's EXTRA_CODE key.
        assertEquals("1234", shadowOf(activity).getResultIntent().getStringExtra(TimeLockCodeFragment.EXTRA_CODE));
    }
}
