package com.bytedance.android.xferrari.factory

/**
 * What an EffectFactory made and showed (a toast-like message).
 */
interface Effect
