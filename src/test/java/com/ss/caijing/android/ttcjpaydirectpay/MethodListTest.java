/*
 * Checks how MethodListAdapter binds PayTypeItem rows and which clicks it lets through. The single
 * test renders one active row (status 1) and one inactive row (status 0) and asserts their title,
 * mark, checkbox and background. It then clicks both rows, and a row recycled for the inactive
 * item, to confirm that only the active item reaches the pick listener.
 */
package com.ss.caijing.android.ttcjpaydirectpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.caijing.android.ttcjpaydirectpay.methodlist.wrapper.MethodListAdapter;
import com.ss.caijing.android.ttcjpaydirectpay.style.PayTypeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The direct pay sheet lists pay types; only selectable ones can be picked (list part). */
@RunWith(RobolectricTestRunner.class)
public class MethodListTest {
    /**
     * Builds an item whose sub_title is empty only when status is 1. The icon URL is per title,
     * and this test never waits for an icon to load.
     */
    private static PayTypeItem item(String title, int status, boolean checked, String mark) {
        PayTypeItem item = new PayTypeItem();
        item.title = title;
        item.status = status;
        item.isChecked = checked;
        item.mark = mark;
        item.sub_title = status == 1 ? "" : "暂不可用";
        item.icon_url = "http://127.0.0.1:9/" + title + ".png";
        return item;
    }

    @Test
    public void rowsShowTitlesAndOnlyActiveRowsCanBePicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PayTypeItem> picked = new ArrayList<>();
        // The adapter is given picked::add as its listener, so picked records every accepted click
        // in order.
        MethodListAdapter adapter = new MethodListAdapter(activity, picked::add);
        PayTypeItem wx = item("微信支付", 1, true, "推荐");
        PayTypeItem card = item("银行卡", 0, false, "");
        adapter.updateItems(Arrays.asList(wx, card));
        assertEquals(2, adapter.getCount());

        FrameLayout parent = new FrameLayout(activity);
        View wxRow = adapter.getView(0, null, parent);
        View cardRow = adapter.getView(1, null, parent);
        assertEquals("微信支付", ((TextView) wxRow.findViewById(R.id.tt_cj_pay_method_title)).getText().toString());
        assertEquals("推荐", ((TextView) wxRow.findViewById(R.id.tt_cj_pay_method_mark)).getText().toString());
        assertTrue(((CheckBox) wxRow.findViewById(R.id.tt_cj_pay_method_checkbox)).isChecked());
        // The checked active row paints its background view with #f85959.
        assertEquals(Color.parseColor("#f85959"), ((ColorDrawable) wxRow.findViewById(R.id.tt_cj_pay_method_background).getBackground()).getColor());
        // The status-0 row shows its sub_title, hides its checkbox and disables it.
        assertEquals(View.VISIBLE, cardRow.findViewById(R.id.tt_cj_pay_method_sub_title).getVisibility());
        assertEquals(View.GONE, cardRow.findViewById(R.id.tt_cj_pay_method_checkbox).getVisibility());
        assertFalse(((CheckBox) cardRow.findViewById(R.id.tt_cj_pay_method_checkbox)).isEnabled());

        // A click on the inactive row leaves picked empty, while a click on the active row
        // delivers that same wx instance.
        cardRow.findViewById(R.id.tt_cj_pay_method_item).performClick();
        assertTrue(picked.isEmpty());
        wxRow.findViewById(R.id.tt_cj_pay_method_item).performClick();
        assertEquals(wx, picked.get(0));

        // a recycled row takes the new item's state
        View recycled = adapter.getView(1, wxRow, parent);
        // Rebinding wxRow to position 1 must replace its title and the item behind its click;
        // otherwise the click below would pick wx a second time.
        assertEquals("银行卡", ((TextView) recycled.findViewById(R.id.tt_cj_pay_method_title)).getText().toString());
        recycled.findViewById(R.id.tt_cj_pay_method_item).performClick();
        // picked still holds one item, so the recycled row's click was refused by the card's
        // status 0.
        assertEquals(1, picked.size());
    }
}
