package com.ss.android.ugc.aweme.commercialize.live;

/**
 * Event posted through EventBusHelper when a bound story asks for it.
 */
public final class LiveStyleHelper {
}
