package com.ss.android.ugc.aweme.brickinter;

/**
 * What the search page's cross-platform (web) content tells the native pages around it.
 */
public interface ISearchCrossPlatformService {
    /** True while the web content handles horizontal drags itself. */
    boolean getDisableIntercept();

    void setDisableIntercept(boolean disable);
}
