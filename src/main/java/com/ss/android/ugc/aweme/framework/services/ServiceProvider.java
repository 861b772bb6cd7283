package com.ss.android.ugc.aweme.framework.services;

/**
 * Hands out the implementation bound for a service interface.
 */
public interface ServiceProvider<T> {
    T get();
}
