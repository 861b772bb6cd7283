/*
 * Describes one bridge parameter: kind 1 leaves type, name and default unset, while kind 0 is a
 * named, typed field with a default value and a required flag.
 */
package com.bytedance.sdk.bridge;

public final class BridgeParam2 {
    public Class<?> type;
    public String name;
    public Object defaultValue;
    public boolean required;

    public int kind;

    /**
     * The argument k is not stored; kind becomes 1 whatever value is passed.
     */
    public BridgeParam2(int k) {
        kind = 1;
    }

    public BridgeParam2(int k, Class<?> type, String name, Object defaultValue, boolean required) {
        kind = 0;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
