package com.ss.android.ugc.aweme.main;

/**
 * Tracks which bottom tab of the home page is showing.
 */
public class BaseTabChangeManager {
    /**
     * Name of the tab on screen, such as "HOME".
     */
    public String currentTabName = "HOME";
}
