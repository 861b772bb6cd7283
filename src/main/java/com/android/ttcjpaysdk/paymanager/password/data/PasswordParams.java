/*
 * Wraps a single string map so it can travel in a Parcel. writeToParcel writes the map, the
 * private constructor reads it back using HashMap's class loader, and CREATOR links the two.
 */
package com.android.ttcjpaysdk.paymanager.password.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public final class PasswordParams implements Parcelable {
    private PasswordParams(Parcel in) {
        // The constructor reads exactly what writeToParcel writes, one map, so any field added
        // later must be written and read in the same order.
        this.params = in.readHashMap(HashMap.class.getClassLoader());
    }

    public PasswordParams() {

    }

    /**
     * Public and mutable; the no-argument constructor leaves it null until a caller assigns it.
     */
    public HashMap<String, String> params;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.params);
    }

    public static final Creator<PasswordParams> CREATOR = new Creator<PasswordParams>() {
        @Override
        public PasswordParams createFromParcel(Parcel in) {
            return new PasswordParams(in);
        }

        @Override
        public PasswordParams[] newArray(int size) {
            return new PasswordParams[size];
        }
    };
}
