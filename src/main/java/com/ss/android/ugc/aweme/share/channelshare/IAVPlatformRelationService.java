package com.ss.android.ugc.aweme.share.channelshare;

/**
 * The IM relation list as the share dialogs see it.
 */
public interface IAVPlatformRelationService {
    void queryRelations(QueryFansListener listener);

    /**
     * Handed to queryRelations; the share dialog's listener takes no answer.
     */
    interface QueryFansListener {
    }
}
