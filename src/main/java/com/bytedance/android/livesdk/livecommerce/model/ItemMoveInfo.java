package com.bytedance.android.livesdk.livecommerce.model;

/**
 * A row of the product list moved from one adapter position to another.
 */
public class ItemMoveInfo {
    public final int fromPosition;
    public final int toPosition;

    public ItemMoveInfo(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }
}
