/*
 * Seven constants with no fields or methods, told apart only by name and ordinal.
 */
package com.ss.bytenn;

public enum DataType {
  U8, Int8, Int16, Uint16, Float, Fp16, Double
}
