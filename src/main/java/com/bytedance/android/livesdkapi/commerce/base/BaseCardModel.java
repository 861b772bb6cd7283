package com.bytedance.android.livesdkapi.commerce.base;

/**
 * Base of the cards the commerce SDK shows in a live room.
 */
public class BaseCardModel {
}
