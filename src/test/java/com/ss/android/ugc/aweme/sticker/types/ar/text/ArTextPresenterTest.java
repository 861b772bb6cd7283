/*
 * Wires ArTextPresenter to a plain TextView sticker, an EditText, a done button and a list that
 * stands in as the effect sink. Tapping the sticker starts editing with its current text copied
 * into the input. Done trims the input, writes it to the sticker and sends it to the effect. Input
 * that is blank after trimming leaves the sticker unchanged and sends nothing.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tap an AR text sticker, type, and the new text goes onto the sticker and to the effect. */
@RunWith(RobolectricTestRunner.class)
public class ArTextPresenterTest {
    @Test
    public void tapEditsTheStickerText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView sticker = new TextView(activity);
        sticker.setText("Hello");
        EditText input = new EditText(activity);
        Button done = new Button(activity);
        List<String> effect = new ArrayList<>();
        ArTextPresenter presenter = new ArTextPresenter(sticker, input, done, effect::add);

        sticker.performClick();
        assertTrue(presenter.isEditing());
        assertEquals("Hello", input.getText().toString());
        // Leading and trailing spaces are trimmed, so the sticker gets "Good night".
        input.setText("  Good night ");
        done.performClick();
        assertFalse(presenter.isEditing());
        assertEquals("Good night", sticker.getText().toString());

        sticker.performClick();
        // Only spaces trims to empty, so the second edit changes nothing, and the effect list
        // keeps its single entry.
        input.setText("   ");
        done.performClick();
        assertEquals("Good night", sticker.getText().toString());
        assertEquals(List.of("Good night"), effect);
    }
}
