package com.bytedance.android.livesdkapi.commerce.room;

import android.view.View;

/**
 * Handed the live room's view (to grab a screenshot of it), or the reason there is none.
 */
public interface RoomCallback {
    void onRoomView(View roomView);

    void onError(Throwable error);
}
