/*
 * Collects request handles into a public list that callers can read directly.
 */
package com.android.ttcjpaysdk.callbacks;

import com.android.ttcjpaysdk.network.RequestHandle;

import java.util.ArrayList;

public class CallbackList {
    public ArrayList<RequestHandle> items = new ArrayList<>();

    /**
     * Appends the handle to items; because items is public and may be set to null, a null list
     * makes this silently drop the handle.
     */
    protected final void add(RequestHandle requestHandle) {
        ArrayList<RequestHandle> list = this.items;
        if (list != null) {
            list.add(requestHandle);
        }
    }
}
