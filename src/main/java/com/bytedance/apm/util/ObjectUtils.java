/*
 * Offers null-tolerant equality through isEqual.
 */
package com.bytedance.apm.util;

/**
 * Null-safe object helpers.
 */
public final class ObjectUtils {
    private static final Uninstantiable INSTANCE = new Uninstantiable();

    final static class Uninstantiable {
        private Uninstantiable() {
        }
    }


    /**
     * Same reference or both null gives true; otherwise a must be non-null, and a.equals(b)
     * decides.
     */
    public static boolean isEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
