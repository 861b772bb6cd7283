/*
 * Lets a holder ask for the id of the current search result.
 */
package com.ss.android.ugc.aweme.discover.mixfeed.viewholder;

/**
 * 能给出当前搜索结果的 search_id
 */
public interface SearchIdProvider {
    String getSearchId();
}
