// Stand-in for the live SDK's service locator: the live SDK here is ready at once (never initializing).
package com.ss.android.ugc.aweme.di;

import com.ss.android.ugc.aweme.live.ILiveOuterService;

public class LiveOuterServiceImpl implements ILiveOuterService {
    private static final LiveOuterServiceImpl INSTANCE = new LiveOuterServiceImpl();

    public static Object createILiveOuterServicebyMonsterPlugin(boolean allowNull) {
        return INSTANCE;
    }

    @Override
    public LiveInitService getLiveInitService() {
        return () -> false;
    }
}
