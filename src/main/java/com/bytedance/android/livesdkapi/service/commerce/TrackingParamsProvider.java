package com.bytedance.android.livesdkapi.service.commerce;

import java.util.HashMap;

/**
 * The host's tracking parameters (enter_from, group_id...) added to commerce events.
 */
public interface TrackingParamsProvider {
    HashMap<String, String> getTrackingParams();
}
