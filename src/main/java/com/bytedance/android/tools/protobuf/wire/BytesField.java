/*
 * Computes the size of a protobuf length-delimited bytes field and writes it through ProtoWriter
 * as a tag, a varint length and the raw bytes; sizeOf must match what write emits.
 */
package com.bytedance.android.tools.protobuf.wire;

import com.bytedance.android.tools.protobuf.wire.ProtoWriter;

/**
 * 处理类型为byte[]的字段
 */
public final class BytesField {

  public static int sizeOf(final int fieldNumber, final byte[] bytesValue) {
    int size = 0;

    // Wire type 2 marks length-delimited data; field 1 gives tag 10, which takes one varint byte.
    size += ProtoWriter.computeRawVarint32Size(fieldNumber << 3 | 2);
    size += ProtoWriter.computeRawVarint32Size(bytesValue.length);
    size += bytesValue.length;

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber,
                           final byte[] bytesValue) {
    output.writeRawVarint32(fieldNumber << 3 | 2);
    output.writeRawVarint32(bytesValue.length);
    output.writeByteArray(bytesValue);
  }

}
