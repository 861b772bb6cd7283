package com.bytedance.android.livesdk.widget.gesture

/** A view whose value is stepped up and down by gestures. */
interface ValueAdjustable
