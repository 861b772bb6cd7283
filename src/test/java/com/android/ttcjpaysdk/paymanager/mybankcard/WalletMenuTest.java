/*
 * Opens PaymentManagementActivity directly after resetting the SDK, then checks three things: its
 * list has six rows, no spinner shows, and the first row's label is the real-name authentication
 * title.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.PaymentManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet menu (its own manifest entry; nothing in the code opens it) lists its rows. */
@RunWith(RobolectricTestRunner.class)
public class WalletMenuTest {
    @Test
    public void menuRowsShown() {
        // No CardTestHost is made here, so SDK state is reset by hand.
        PayTestSupport.resetSdk();
        PaymentManagementActivity menu = Robolectric.buildActivity(PaymentManagementActivity.class).setup().get();
        ListView rows = menu.findViewById(com.android.ttcjpaysdk.R.id.an3);
        assertEquals(6, rows.getAdapter().getCount());
        org.junit.Assert.assertFalse(PayTestSupport.spinnerShown());
        // Builds the first row through the adapter and finds its label by raw id.
        android.widget.TextView first = rows.getAdapter().getView(0, null, rows).findViewById(2131175534);
        assertEquals("实名认证", first.getText().toString());
    }
}
