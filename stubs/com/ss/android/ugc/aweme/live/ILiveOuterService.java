// Stand-in for the live SDK's outer service: only the init-state check the feed calls.
package com.ss.android.ugc.aweme.live;

public interface ILiveOuterService {
    interface LiveInitService {
        boolean isInitializing();
    }

    LiveInitService getLiveInitService();
}
