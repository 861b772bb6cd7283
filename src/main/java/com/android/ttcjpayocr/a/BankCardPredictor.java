/*
 * Sends a bank card image to the payment gateway for OCR prediction. It builds a JSON body holding
 * the merchant id, card type, Base64 image, method name and payer risk info, then posts it and
 * hands the reply to the caller's callback.
 */
package com.android.ttcjpayocr.a;

import android.content.Context;
import android.util.Base64;

import com.android.ttcjpayocr.OcrConfig;
import com.android.ttcjpaysdk.callbacks.CallbackList;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import org.json.JSONObject;

public final class BankCardPredictor extends CallbackList {

    public final void predict(Context context, int cardType, byte[] cardImage, NetworkCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("merchant_id", OcrConfig.getInstance().merchantId);
            param.put("card_type", 2);
            // Flag 2 is Base64.NO_WRAP, so the encoded image has no line breaks inside the JSON
            // string.
            param.put("img_data", Base64.encodeToString(cardImage, 2));

            String mthName = "tp.member_bankcard.ocr_bank_card_predict";
            param.put("method", mthName);
            param.put("risk_info", PayCommonUtils.buildPayerInfo(context, false).toJson().toString());
        } catch (Exception e) {

        }

        // The same gateway URL is both the post target and an input to the request headers.
        String originUrl = PayCommonUtils.getGatewayUrl(false);
        // If any put above threw, the request still goes out with the fields added so far.
        add((NetworkClient2.post(originUrl,
                PayCommonUtils.buildRequestParams("tp.member_bankcard.ocr_bank_card_predict", param.toString(), OcrConfig.getInstance().appId),
                PayCommonUtils.buildRequestHeaders(originUrl, "tp.member_bankcard.ocr_bank_card_predict"), callback)));
    }

}
