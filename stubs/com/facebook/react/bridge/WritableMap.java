// Stand-in for React Native's WritableMap: the payload map sent to JS (string and nested map values).
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    void putMap(String key, WritableMap value);
}
