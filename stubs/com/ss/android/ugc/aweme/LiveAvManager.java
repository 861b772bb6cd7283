// Stand-in for the live SDK's audio/video manager: records live-state changes of anchors; feed live entry is on.
package com.ss.android.ugc.aweme;

import java.util.ArrayList;
import java.util.List;

public class LiveAvManager {
    private static final LiveAvManager INSTANCE = new LiveAvManager();
    public final List<Long> changedAnchors = new ArrayList<>();

    public static LiveAvManager getInstance() {
        return INSTANCE;
    }

    public static boolean isFeedLiveEnabled() {
        return true;
    }

    public void onLiveStateChanged(long anchorId) {
        changedAnchors.add(anchorId);
    }
}
