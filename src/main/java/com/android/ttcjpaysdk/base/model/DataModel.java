package com.android.ttcjpaysdk.base.model;

/**
 * Marks a plain data class that JsonUtils fills from JSON.
 */
public interface DataModel {
}
