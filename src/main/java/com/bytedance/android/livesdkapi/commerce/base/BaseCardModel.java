package com.bytedance.android.livesdkapi.commerce.base;

/**
 * Base of the cards the commerce SDK shows in a live room.
 */
public class BaseCardModel {
    /** The card's commodity id, as the events carry it. */
    public String cardId;
}
