/*
 * Sizes and writes a protobuf float field: a wire type 5 tag followed by the value's IEEE 754 bits
 * as a fixed 32-bit value.
 */
package com.bytedance.android.tools.protobuf.wire;

import com.bytedance.android.tools.protobuf.wire.ProtoWriter;

public final class FloatField {

  public static int sizeOf(final int fieldNumber) {
    int size = 0;

    size += ProtoWriter.computeRawVarint32Size(fieldNumber << 3 | 5);
    // A fixed32 value always takes 4 bytes, so the size does not depend on the float.
    size += 4;

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber,
                           final float floatValue) {
    output.writeRawVarint32(fieldNumber << 3 | 5);
    output.writeFixed32(Float.floatToIntBits(floatValue));
  }

}
