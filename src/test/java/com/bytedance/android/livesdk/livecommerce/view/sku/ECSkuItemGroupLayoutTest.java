/*
 * Feeds ECSkuItemGroupLayout a product with two spec groups, Colour and Size, and a stock entry
 * for each colour;size pair, then clicks through it as a buyer would. Before any pick it checks
 * the price range and the purchase prompt. It checks that a pair with no stock cannot be chosen. A
 * full pick must yield the pair's SKU id, price and summary and reach the refresh listener, and
 * the quantity stepper must stay between 1 and the SKU's stock.
 */
package com.bytedance.android.livesdk.livecommerce.view.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.api2.SkuGroup;
import com.bytedance.android.livesdk.livecommerce.api2.SkuStock;
import com.bytedance.android.livesdk.livecommerce.model.PromotionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ECSkuItemGroupLayoutTest {

    /**
     * Each item's id and name are the same string, which the stock keys and the selected summary
     * below use.
     */
    private static SkuGroup group(String title, String... ids) {
        SkuGroup group = new SkuGroup();
        group.title = title;
        group.list = new ArrayList<>();
        for (String id : ids) {
            SkuGroup.Item item = new SkuGroup.Item();
            item.id = id;
            item.name = id;
            group.list.add(item);
        }
        return group;
    }

    private static SkuStock stock(String skuId, int count, int price, int limit) {
        SkuStock stock = new SkuStock();
        stock.skuId = skuId;
        stock.stockNum = count;
        stock.price = price;
        // Every use passes a limit of 0.
        stock.limitCount = limit;
        return stock;
    }

    private static TextView choice(SkuSelectLayout layout, int index) {
        // Child 0 of a row is not a choice, so choice index i sits at child i + 1.
        return (TextView) layout.getChildAt(index + 1);
    }

    @Test
    public void specAndQuantityAreChosenBeforeBuying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromotionData data = new PromotionData();
        data.products = Arrays.asList(group("Colour", "red", "blue"), group("Size", "M", "L"));
        Map<String, SkuStock> stocks = new HashMap<>();
        // Keys join one item per group, in group order, with ';': red then M gives "red;M".
        stocks.put("red;M", stock("sku-rm", 2, 1990, 0));
        stocks.put("red;L", stock("sku-rl", 0, 1990, 0));
        stocks.put("blue;M", stock("sku-bm", 5, 2990, 0));
        stocks.put("blue;L", stock("sku-bl", 1, 2590, 0));
        data.productMap = stocks;
        ECSkuItemGroupLayout layout = new ECSkuItemGroupLayout(activity);
        List<String> refreshed = new ArrayList<>();
        layout.setOnSkuInfoRefreshListener((skuId, remain, price, info) -> {
            refreshed.add(skuId + "|" + price);
            // The listener is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        layout.setSkuData(data);

        // Prices are in hundredths: the lowest, 1990, and the highest, 2990, give 19.9-29.9.
        assertEquals("19.9-29.9", layout.getSkuRangePrice());
        // With nothing picked, the prompt names Colour, the first group's title.
        assertEquals("Please select Colour", layout.getSkuToastBeforePurchase());
        SkuSelectLayout colours = layout.getSkuItemLayoutList().get(0);
        SkuSelectLayout sizes = layout.getSkuItemLayoutList().get(1);

        choice(colours, 0).performClick();
        // Red comes only in M: L is out of stock for red, so it cannot be chosen.
        choice(sizes, 1).performClick();
        assertNull(sizes.getSelectedItemInfo());
        choice(sizes, 0).performClick();
        assertEquals("sku-rm", layout.getSkuId());
        // The listener's last call carries the SKU id and the price 1990 shown as 19.9.
        assertEquals("sku-rm|19.9", refreshed.get(refreshed.size() - 1));
        assertNull(layout.getSkuToastBeforePurchase());
        assertEquals("Selected: red M", layout.getSkuSelectedInfo());

        // Quantity: up to the stock of 2, never below 1.
        layout.countPlusView.performClick();
        assertEquals("2", layout.countShowView.getText().toString());
        layout.countPlusView.performClick();
        assertEquals(2, layout.getPurchaseCount());
        // The count price is 2 × 1990 = 3980, kept in hundredths.
        assertEquals(Integer.valueOf(3980), layout.getSkuCountPrice());
        layout.countMinusView.performClick();
        layout.countMinusView.performClick();
        assertEquals(1, layout.getPurchaseCount());
        // Pressing past a bound is expected to have shown at least one toast, whose text is not
        // checked.
        assertTrue(ShadowToast.shownToastCount() >= 1);
    }
}
