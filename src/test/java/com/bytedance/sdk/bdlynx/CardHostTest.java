package com.bytedance.sdk.bdlynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.behavior.ui.LynxUI;
import com.zenlafen.tasm.behavior.ui.text.AndroidText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardHostTest {
    @Test
    public void showsCardWithData() {
        CardHostActivity activity = Robolectric.buildActivity(CardHostActivity.class).setup().get();
        LynxView view = activity.lynxView;
        AndroidText title = (AndroidText) view.findViewByName("title");
        assertEquals("Today's picks", title.getText().toString());
        assertTrue(view.getMeasuredHeight() > 0);
        LynxUI<?> item = (LynxUI<?>) view.findUIByName("item2");
        assertEquals("Cheese", ((AndroidText) item.getView()).getText().toString());
    }
}
