/*
 * Wraps a single card number for a request body. toJson writes it under card_no and ignores a
 * failed put, returning the object anyway.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * card_item of a card request: the card number.
 */
public final class CardItem implements Serializable {
    public String card_no;

    public JSONObject toJson() {
        JSONObject cjObject = new JSONObject();
        try {
            cjObject.put("card_no", card_no);
        } catch (JSONException e) {

        }
        return cjObject;
    }
}
