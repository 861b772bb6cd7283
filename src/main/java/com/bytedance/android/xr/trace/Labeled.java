/*
 * Contract for objects that expose a label string through getLabel.
 */
package com.bytedance.android.xr.trace;

/**
 * 实现者提供一个标识字符串。
 */
public interface Labeled {
  String getLabel();
}
