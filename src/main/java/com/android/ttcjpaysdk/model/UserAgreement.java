/*
 * Holds one agreement's title, page URL and default-checked flag. It is built empty or from a JSON
 * object, and carried between screens by Serializable or Parcel.
 */
package com.android.ttcjpaysdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One user agreement: title and page.
 */
public final class UserAgreement implements Serializable, Parcelable {
    public String content_url;
    public boolean default_choose;
    public String title;

    public UserAgreement() {
    }

    /**
     * Missing keys read as empty strings and false through optString and optBoolean; a null json
     * leaves the fields null and false.
     */
    public UserAgreement(JSONObject json) {
        if (json != null) {
            content_url = json.optString("content_url");
            default_choose = json.optBoolean("default_choose");
            title = json.optString("title");
        }
    }

    /**
     * Wraps the title in 《》 unless it already starts with one.
     */
    public void appendFrenchQuotes() {
        // For example, "Terms" becomes "《Terms》", while "《Terms》", "" and null stay as they are.
        // Only the start is checked, so a second call does not wrap the title twice.
        if (title != null && !title.isEmpty() && !title.startsWith("《")) {
            title = "《" + title + "》";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in CREATOR must match this write order, and the flag travels as 1 or 0.
        dest.writeString(content_url);
        dest.writeInt(default_choose ? 1 : 0);
        dest.writeString(title);
    }

    public static final Creator<UserAgreement> CREATOR = new Creator<UserAgreement>() {
        @Override
        public UserAgreement createFromParcel(Parcel in) {
            UserAgreement agreement = new UserAgreement();
            agreement.content_url = in.readString();
            agreement.default_choose = in.readInt() == 1;
            agreement.title = in.readString();
            return agreement;
        }

        @Override
        public UserAgreement[] newArray(int size) {
            return new UserAgreement[size];
        }
    };
}
