package com.bytedance.android.xr.business.callevent

/**
 * Posted on EventBus when a new call takes over; an open call screen of a live call closes.
 */
class NewCallEvent
