/*
 * Immutable event that pairs a clicked flag with an Aweme id, both fixed at construction.
 */
package com.ss.android.ugc.aweme.commercialize.views.cards;

/**
 * 广告蒙层被点了（EventBus 事件）：clicked 与广告作品 id
 */
public class AdMaskClickEvent {
    public final boolean clicked;
    public final String awemeId;

    public AdMaskClickEvent(boolean clicked, String awemeId) {
        this.clicked = clicked;
        this.awemeId = awemeId;
    }
}
