/*
 * Sizes and writes a protobuf double field: a wire type 1 tag followed by the value's IEEE 754
 * bits as a fixed 64-bit value.
 */
package com.bytedance.android.tools.protobuf.wire;

import com.bytedance.android.tools.protobuf.wire.ProtoWriter;

public final class DoubleField {

  public static int sizeOf(final int fieldNumber) {
    int size = 0;

    size += ProtoWriter.computeRawVarint32Size(fieldNumber << 3 | 1);
    // A fixed64 value always takes 8 bytes, so the size does not depend on the double.
    size += 8;

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber,
                           final double doubleValue) {
    output.writeRawVarint32(fieldNumber << 3 | 1);
    output.writeFixed64(Double.doubleToLongBits(doubleValue));
  }

}
