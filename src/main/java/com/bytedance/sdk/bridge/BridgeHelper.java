/*
 * Declares an empty final class with no members, state or behaviour.
 */
package com.bytedance.sdk.bridge;

public final class BridgeHelper {
}
