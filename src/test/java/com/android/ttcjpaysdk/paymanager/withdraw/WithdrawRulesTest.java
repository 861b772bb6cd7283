/*
 * Checks two rules without a server. A parsed REVIEWING withdrawal shows the reviewing label in
 * its second step, and BaseResponse2 treats only codes carrying 4009 as rate limits, reading the
 * wait from the digits that follow.
 */
package com.android.ttcjpaysdk.paymanager.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResult;
import com.android.ttcjpaysdk.paymanager.withdraw.model.WithdrawResultParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRulesTest {

    @Test
    public void reviewingWithdrawalIsLabelledReviewingNotFailed() throws Exception {
        // The response body is parsed exactly as the gateway would send it, wrapped in a
        // "response" object.
        WithdrawResult result = WithdrawResultParser.parseWithdrawResult(new JSONObject(
                "{\"response\":{\"code\":\"CD0000\",\"trade_no\":\"W1\",\"amount\":800,\"trade_status\":\"REVIEWING\","
                        + "\"bank_name\":\"招商银行\",\"account_mask\":\"622****5678\",\"with_draw_type\":\"quickpay\",\"create_time\":1700000000}}"));
        result.isSuccess = true;
        // The parsed result goes straight into the intent, so no query is made and the page
        // renders from this object alone.
        WithdrawResultActivity page = Robolectric.buildActivity(WithdrawResultActivity.class,
                WithdrawResultActivity.createIntent(RuntimeEnvironment.getApplication(), result, "W1")).setup().get();
        // The expected label is looked up through the page's own resources, so the check does not
        // depend on the label's wording.
        assertEquals(page.getString(R.string.ttcjpay_withdraw_result_reviewing),
                ((TextView) page.findViewById(R.id.ttcjpay_withdraw_result_step_2_text)).getText().toString());
    }

    @Test
    public void onlyCodesCarrying4009AreRateLimitsAndShortCodesAreNot() {
        // "CD400930" carries 4009 followed by 30, and the asserted duration is that 30.
        assertTrue(BaseResponse2.isLimitFlow("CD400930"));
        assertEquals(30, BaseResponse2.getLimitFlowDuration("CD400930"));
        assertFalse(BaseResponse2.isLimitFlow("CD0001"));
        // A four-character code is too short to carry 4009 and must not count as a rate limit.
        assertFalse(BaseResponse2.isLimitFlow("MP00"));
    }
}
