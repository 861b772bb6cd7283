package com.ss.android.ugc.aweme.share;

/**
 * What is being shared; label names it in the share texts (for example "video").
 */
public class ShareInfo {
    public String label;

    public ShareInfo(String label) {
        this.label = label;
    }
}
