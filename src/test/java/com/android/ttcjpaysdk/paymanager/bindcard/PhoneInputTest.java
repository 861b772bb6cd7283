/*
 * Builds a CardNumberInputHolder on a hand-made layout, with no SDK host or network, and makes it
 * a phone field by giving it phone card info, then checks how it formats input. The holder method
 * adds one view for each id the holder looks up and sets the layout as the activity's content
 * before creating the holder, so its lookups find those views. The tests expect 3-4-4 grouping for
 * set numbers, a cursor kept inside a shorter value, a pasted spaced number taken as is, and a
 * paste containing letters leaving the field unchanged.
 */
package com.android.ttcjpaysdk.paymanager.bindcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardInputHolder;
import com.android.ttcjpaysdk.paymanager.bindcard.cardinput.CardNumberInputHolder;
import com.android.ttcjpaysdk.util.KeyboardHelper;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bank-phone field of the bind-card pages (3-4-4 digits). */
@RunWith(RobolectricTestRunner.class)
public class PhoneInputTest {

    /**
     * Gives the view its id, adds it to parent and returns it.
     */
    private static View with(View view, int id, LinearLayout parent) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    private static CardNumberInputHolder holder(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        with(new TTCJPayPasteAwareEditText(activity), R.id.tt_cj_pay_card_no_et, root);
        for (int id : new int[]{R.id.tt_cj_pay_card_no_error_tip, R.id.tt_cj_pay_card_no_error_text, R.id.tt_cj_pay_card_no_support_list_link}) {
            with(new TextView(activity), id, root);
        }
        for (int id : new int[]{R.id.tt_cj_pay_bind_card_input_bank_logo_or_card, R.id.tt_cj_pay_clear_card_no_img, R.id.tt_cj_pay_scan_card_no, R.id.tt_cj_pay_scan_card_no_off}) {
            with(new ImageView(activity), id, root);
        }
        with(new View(activity), R.id.tt_cj_pay_card_no_border, root);
        with(new LinearLayout(activity), R.id.tt_cj_pay_card_no_error_layout, root);
        // The content view is set before the holder is created, so the holder's lookups see
        // attached views.
        activity.setContentView(root);
        CardNumberInputHolder holder = new CardNumberInputHolder(root, new KeyboardHelper(false, null));
        // This info is what configures the holder as a phone field; the grouping checked below
        // follows from it.
        holder.setCardInfo(new CardInputHolder.CardInputInfo("手机号", "银行预留手机号"));
        return holder;
    }

    @Test
    public void prefilledNumberIsGroupedAndAShortOneDoesNotCrashTheCursor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardNumberInputHolder phone = holder(activity);
        phone.setCardNumber("13800138000");
        // Formatting is posted through the main looper, so the looper must be idled before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Eleven digits become the groups 138, 0013 and 8000.
        assertEquals("138 0013 8000", phone.cardEditText.getText().toString());

        phone.setCardNumber("1380013");
        shadowOf(Looper.getMainLooper()).idle();
        // Seven digits become 138 and 0013, and the cursor stays at the end: position 8, after the
        // seven digits and one space.
        assertEquals("138 0013", phone.cardEditText.getText().toString());
        assertEquals(8, phone.cardEditText.getSelectionStart());
    }

    @Test
    public void pastedNumberIsTakenWithoutSpacesAndLettersAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardNumberInputHolder phone = holder(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("", "138 0013 8000"));
        // A number that already contains spaces pastes as the same grouped text, with no doubled
        // spaces.
        phone.cardEditText.onTextContextMenuItem(android.R.id.paste);
        assertEquals("138 0013 8000", phone.cardEditText.getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "call 1380013"));
        phone.cardEditText.onTextContextMenuItem(android.R.id.paste);
        // The clip containing letters is refused, so the previous value remains.
        assertEquals("138 0013 8000", phone.cardEditText.getText().toString());
    }
}
