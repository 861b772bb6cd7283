/*
 * Empty marker type; the GIF drawable only checks a held one for null.
 */
package com.android.ttcjpaysdk.gif;

public interface FrameListener {
}
