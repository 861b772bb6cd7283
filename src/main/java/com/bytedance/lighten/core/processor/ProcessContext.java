package com.bytedance.lighten.core.processor;

/**
 * Context handed to a CustomProcessor.
 */
public interface ProcessContext {
}
