/*
 * Process-wide holder of one switch: the factory hands out a single eagerly created instance, and
 * the volatile disableIntercept flag makes a value set on one thread visible to reads on others.
 */
package com.ss.android.ugc.aweme.crossplatform;

import com.ss.android.ugc.aweme.brickinter.ISearchCrossPlatformService;

public final class SearchCrossPlatformServiceImpl implements ISearchCrossPlatformService {
    private static final SearchCrossPlatformServiceImpl INSTANCE = new SearchCrossPlatformServiceImpl();

    private volatile boolean disableIntercept;

    /** The one service of the app (the plugin flag is not used here). */
    public static Object createISearchCrossPlatformServicebyMonsterPlugin(boolean plugin) {
        return INSTANCE;
    }

    @Override
    public boolean getDisableIntercept() {
        return disableIntercept;
    }

    @Override
    public void setDisableIntercept(boolean disable) {
        disableIntercept = disable;
    }
}
