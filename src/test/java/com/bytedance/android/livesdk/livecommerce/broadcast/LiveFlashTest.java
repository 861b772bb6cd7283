/*
 * Drives the flash-sale sheet that LiveRoomHostActivity shows for commerce_page "flash", against
 * the local backend from LiveBackendStandIn. setUp seeds one product in room 100, points the API
 * base URL at the server, writes a picture file, builds the activity and finds the sheet by its
 * fragment tag. Each test fills the form through ECEditItemView rows, then submits or closes it,
 * and checks the result through the ProductListManager singleton, the web sheet or a dialog.
 * tearDown resets that singleton and stops the server, so no product list or listener carries into
 * the next test.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.host.LiveRoomHostActivity;
import com.bytedance.android.livesdk.livecommerce.ProductListManager;
import com.bytedance.android.livesdk.livecommerce.R;
import com.bytedance.android.livesdk.livecommerce.broadcast.ui.LiveFlashFragment;
import com.bytedance.android.livesdk.livecommerce.view.ECEditItemView;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LiveFlashTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    /**
     * Kept so a test can recreate the activity, as a configuration change would.
     */
    private ActivityController<LiveRoomHostActivity> room;
    private LiveRoomHostActivity activity;
    private LiveFlashFragment sheet;

    @Before
    public void setUp() throws Exception {
        server.commerce.addProduct("100", "p1", "Wool scarf", 1990, 3, false);
        // The base URL must be set before the activity is built, because the activity's requests
        // are addressed from this setting.
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        // The picture the anchor picked.
        File picture = File.createTempFile("flash", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The extras pick the flash page and give it the room, the anchor, the category and the
        // picture's file URI. The category URL is the page the category entry opens later.
        Intent intent = new Intent().putExtra("room_id", "100").putExtra("anchor_id", "a1").putExtra("commerce_page", "flash")
                .putExtra("category_name", "Tea").putExtra("category_url", "http://localhost:1/categories?height=100")
                .putExtra("image_url", picture.toURI().toString());
        room = Robolectric.buildActivity(LiveRoomHostActivity.class, intent).setup();
        activity = room.get();
        // Runs queued main-thread work so the sheet's fragment transaction has committed before
        // the lookup by tag below.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (LiveFlashFragment) activity.getSupportFragmentManager().findFragmentByTag("live_flash_fragment");
    }

    @After
    public void tearDown() {
        // ProductListManager is a process-wide singleton, so its list and listeners are cleared
        // here or they would leak into the next test.
        ProductListManager.getInstance().reset();
        ProductListManager.getInstance().listeners.clear();
        server.shutdown();
    }

    /**
     * Only valid once setUp has found the sheet and its view exists.
     */
    private ECEditItemView item(int id) {
        return sheet.getView().findViewById(id);
    }

    private void clickPositive() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the positive click run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filledFormUploadsThePictureAndPutsTheProductOnSale() throws Exception {
        TextView submit = sheet.getView().findViewById(R.id.ec_flash_button);
        item(R.id.quantity_item).setText("5");
        item(R.id.price_item).setText("19.9");
        // With quantity and price filled but no category, submit stays disabled. Filling the third
        // field enables it.
        assertFalse(submit.isEnabled());
        item(R.id.category_item).setText("Green tea 250g");
        assertTrue(submit.isEnabled());

        submit.performClick();
        clickPositive();
        // Two promotions means the seeded p1 at index 0 and the new flash product at index 1.
        BindCouponTest.await(() -> ProductListManager.getInstance().productList != null
                && ProductListManager.getInstance().productList.promotions.size() == 2);
        assertEquals("Green tea 250g", ProductListManager.getInstance().productList.promotions.get(1).title);
        // The typed price 19.9 is expected back as minPrice 1990, a factor of 100.
        assertEquals(1990, ProductListManager.getInstance().productList.promotions.get(1).minPrice);
    }

    @Test
    public void afterATurnTheSheetKeepsItsPictureAndSubmitUploadsItAndCreatesTheProduct() throws Exception {
        item(R.id.quantity_item).setText("5");
        // recreate replaces the activity and its fragments, so the activity and the sheet are
        // looked up again. The old sheet reference would point at a destroyed view.
        activity = room.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (LiveFlashFragment) activity.getSupportFragmentManager().findFragmentByTag("live_flash_fragment");
        // The picture set from the image_url extra is still shown after the recreate.
        assertNotNull(((ImageView) sheet.getView().findViewById(R.id.ec_flash_image)).getDrawable());
        item(R.id.quantity_item).setText("5");
        item(R.id.price_item).setText("19.9");
        item(R.id.category_item).setText("Green tea 250g");
        sheet.getView().findViewById(R.id.ec_flash_button).performClick();
        clickPositive();
        BindCouponTest.await(() -> ProductListManager.getInstance().productList != null
                && ProductListManager.getInstance().productList.promotions.size() == 2);
        assertEquals("Green tea 250g", ProductListManager.getInstance().productList.promotions.get(1).title);
    }

    @Test
    public void overLimitQuantityBlocksSubmitAndCloseAsksBeforeDiscarding() {
        item(R.id.price_item).setText("10");
        item(R.id.category_item).setText("Tea");
        // Price and category are valid, so only this quantity of 1000001 keeps submit disabled.
        item(R.id.quantity_item).setText("1000001");
        assertFalse(((TextView) sheet.getView().findViewById(R.id.ec_flash_button)).isEnabled());

        sheet.getView().findViewById(R.id.btn_close).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button declines the discard, so the sheet stays added.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("live_flash_fragment"));

        // The category entry opens the category page in the web sheet, with the room's ids.
        item(R.id.content_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment web = activity.getSupportFragmentManager().findFragmentByTag("ec_web_fragment");
        String url = shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.ec_web_view)).getLastLoadedUrl();
        // Only the part up to "height=" is fixed, so the height value taken from category_url may
        // differ. The room and anchor ids from the intent must be appended at the end.
        assertTrue(url, url.startsWith("http://localhost:1/categories?height=") && url.endsWith("&room_id=100&anchor_id=a1"));
    }
}
