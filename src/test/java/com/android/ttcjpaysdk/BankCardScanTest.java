package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.ttcjpayocr.OcrConfig;
import com.android.ttcjpayocr.a.BankCardPredictor;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.network.NetworkCallback;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture of a bank card is sent to the gateway's card recogniser and its number comes back (J19). */
@RunWith(RobolectricTestRunner.class)
public class BankCardScanTest {
    private PayGatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        CashierManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        CashierManager.getInstance().serverDomainStr = gateway.url();
        OcrConfig.getInstance().merchantId = "m100";
        OcrConfig.getInstance().appId = "a100";
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        PayTestSupport.resetSdk();
    }

    private JSONObject predict(byte[] image) {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        new BankCardPredictor().predict(RuntimeEnvironment.getApplication(), 2, image, new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                result.set(json);
            }

            @Override
            public void onFailure(JSONObject json) {
                result.set(json);
            }
        });
        PayTestSupport.waitFor(() -> result.get() != null);
        return result.get().optJSONObject("response");
    }

    private static byte[] picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void knownCardPictureGivesItsNumberAndOtherPicturesNone() {
        byte[] card = picture(Color.BLUE);
        gateway.addCardImage(card, "6222020000001234");
        JSONObject known = predict(card);
        assertEquals("6222020000001234", known.optString("card_no"));
        assertEquals("tp.member_bankcard.ocr_bank_card_predict", gateway.lastForm.get("method"));
        assertEquals("a100", gateway.lastForm.get("app_id"));

        JSONObject unknown = predict(new byte[]{1, 2, 3});
        assertEquals("MT1010", unknown.optString("code"));
    }
}
