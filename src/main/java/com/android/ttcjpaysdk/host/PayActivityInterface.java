package com.android.ttcjpaysdk.host;

/**
 * Marks the pay manager's own pages (bank cards, passwords).
 */
public interface PayActivityInterface {
}
