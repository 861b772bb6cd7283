package com.bytedance.lighten.core.component;

/**
 * Request hook carried from LoadRequest to ImageRequest2; no member of it is called.
 */
public interface LoadListener {
}
