/*
 * Read access to an indexed sequence of items: a count plus lookup by position.
 */
package com.bytedance.android.livesdk.livecommerce.multitype.provider;

public interface ItemProvider {
    int getCount();

    Object getItem(int index);
}
