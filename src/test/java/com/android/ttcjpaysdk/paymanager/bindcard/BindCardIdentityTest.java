/*
 * Tests the identity step of binding a card on its own, with no gateway. cardInfo builds a card
 * response from inline JSON, and BindCardVerifyIDActivity is started from createIntent. One test
 * opens the ID-type selector and hands its result back by hand. The other calls the fragment's
 * collectUserInfo to see a short ID number rejected and a complete one accepted.
 */
package com.android.ttcjpaysdk.paymanager.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.model.BankUserInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardIdSelectorActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardVerifyIDActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardVerifyIDFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardResponse;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The ID type inside the identity step of binding a card. */
@RunWith(RobolectricTestRunner.class)
public class BindCardIdentityTest {

    /**
     * Only the code, card_type and an empty agreement list come from the JSON; the card number and
     * bank name are set on the fields afterwards.
     */
    private static BankCardResponse cardInfo() throws Exception {
        BankCardResponse card = new BankCardResponse(new JSONObject(
                "{\"response\":{\"code\":\"CD0000\",\"card_info\":{\"card_type\":\"1\"},\"user_agreement_list\":[]}}"));
        card.bankCardNum = "6222020200112233445";
        card.bankName = "工商银行";
        return card;
    }

    @Test
    public void idTypeChosenOnSelectorComesBackToIdentityStep() throws Exception {
        // The first tap opens the selector, so guards left by an earlier test are cleared first.
        com.android.ttcjpaysdk.PayTestSupport.resetClickGuards();
        Intent start = BindCardVerifyIDActivity.createIntent(RuntimeEnvironment.getApplication(),
                null, cardInfo(), null, false, new ArrayList<>());
        ActivityController<BindCardVerifyIDActivity> verify = Robolectric.buildActivity(BindCardVerifyIDActivity.class, start).setup();
        TextView idType = verify.get().findViewById(R.id.cj_pay_bind_card_verify_id_type);
        assertEquals(verify.get().getString(2131569481), idType.getText().toString());
        idType.performClick();

        // the selector opens with the current type checked, a tap on Taiwan returns it
        ShadowActivity.IntentForResult forResult = shadowOf(verify.get()).getNextStartedActivityForResult();
        // The type label is started for a result, so the selector's intent comes from the shadow's
        // for-result queue.
        assertEquals(BindCardIdSelectorActivity.class.getName(), forResult.intent.getComponent().getClassName());
        ActivityController<BindCardIdSelectorActivity> selector = Robolectric.buildActivity(BindCardIdSelectorActivity.class, forResult.intent).setup();
        RecyclerView list = selector.get().findViewById(R.id.cj_pay_bind_card_select_id_rv);
        // No window lays the RecyclerView out, so it is measured and laid out by hand; getChildAt
        // returns rows only after layout, and 1080 by at most 1920 pixels leaves room for all
        // three.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row holds the checked mark and the third does not; tapping the third row
        // returns "06" as param_current_id.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cj_pay_bind_card_id_select_check).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.cj_pay_bind_card_id_select_check).getVisibility());
        list.getChildAt(2).performClick();
        // The selector finishes after the tap, once the looper has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(selector.get().isFinishing());
        ShadowActivity selectorShadow = shadowOf(selector.get());
        assertEquals(Activity.RESULT_OK, selectorShadow.getResultCode());
        assertEquals("06", selectorShadow.getResultIntent().getStringExtra("param_current_id"));

        // receiveResult hands the selector's result to the verify page as onActivityResult would,
        // since the two controllers pass nothing between them.
        shadowOf(verify.get()).receiveResult(forResult.intent, Activity.RESULT_OK, selectorShadow.getResultIntent());
        assertEquals(verify.get().getString(2131569483), idType.getText().toString());
    }

    @Test
    public void identityFieldsAreCheckedBeforeTheUserInfoIsBuilt() throws Exception {
        Intent start = BindCardVerifyIDActivity.createIntent(RuntimeEnvironment.getApplication(),
                null, cardInfo(), null, false, new ArrayList<>());
        BindCardVerifyIDActivity activity = Robolectric.buildActivity(BindCardVerifyIDActivity.class, start).setup().get();
        TTCJPayBindCardVerifyIDFragment fragment = (TTCJPayBindCardVerifyIDFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) activity.findViewById(R.id.cj_pay_bind_card_verify_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.cj_pay_bind_card_verify_id_no)).setText("11010519491231002");
        ((EditText) activity.findViewById(R.id.cj_pay_bind_card_verify_phone)).setText("13800138000");
        // The 17-character ID number fails the check: collectUserInfo returns null and the error
        // view turns visible.
        assertNull(fragment.collectUserInfo());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cj_pay_bind_card_verify_error).getVisibility());

        ((EditText) activity.findViewById(R.id.cj_pay_bind_card_verify_id_no)).setText("11010519491231002X");
        // With the 18th character added, the same fields pass, and the user info carries the
        // MAINLAND type, the card number set in cardInfo and the typed phone.
        BankUserInfo info = fragment.collectUserInfo();
        assertNotNull(info);
        assertEquals(BankUserInfo.IdType.MAINLAND, info.id_type);
        assertEquals("6222020200112233445", info.card_no);
        assertEquals("13800138000", info.bank_mobile_no);
    }
}
