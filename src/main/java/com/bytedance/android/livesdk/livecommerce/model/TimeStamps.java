/*
 * Holds server, start and end times as three longs.
 */
package com.bytedance.android.livesdk.livecommerce.model;

public final class TimeStamps {
    public long serverTime;
    public long startTime;
    public long endTime;
}
