package com.bytedance.lighten.core.callback;

/**
 * Marks what a CustomProcessor hands back: a holder of the processed bitmap.
 */
public interface ReferenceHolder {
}
