/*
 * Declares no members, so a class can implement it without gaining behavior.
 */
package com.bytedance.lighten.core;

public interface LightenTag {
}
