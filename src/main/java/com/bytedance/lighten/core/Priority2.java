/*
 * Orders three priorities by declaration, LOW lowest and HIGH highest.
 */
package com.bytedance.lighten.core;

public enum Priority2 {
    LOW,

    MEDIUM,

    HIGH;

    /**
     * A null counts as absent, so the other argument is returned. Equal ranks return priority2,
     * and two nulls give null.
     */
    public static Priority2 getHigherPriority(Priority2 priority1, Priority2 priority2) {
        if (priority1 == null) {
            return priority2;
        } else if (priority2 == null) {
            return priority1;
        } else {
            return priority1.ordinal() > priority2.ordinal() ? priority1 : priority2;
        }
    }
}
