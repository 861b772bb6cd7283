/*
 * Sizes and writes a protobuf int64 field as a varint tag followed by the varint-encoded value.
 */
package com.bytedance.android.tools.protobuf.wire;

import com.bytedance.android.tools.protobuf.wire.ProtoWriter;

/**
 * 处理类型为Int64的字段
 */
public final class Int64Field {

  public static int sizeOf(final int fieldNumber, final long int64Value) {
    int size = 0;

    // Wire type 0 means varint; the value's size comes from computeInt64SizeNoTag so that it
    // matches what writeInt64 emits.
    size += ProtoWriter.computeRawVarint32Size(fieldNumber << 3 | 0);
    size += ProtoWriter.computeInt64SizeNoTag(int64Value);

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber,
                           final long int64Value) {
    output.writeRawVarint32(fieldNumber << 3 | 0);
    output.writeInt64(int64Value);
  }

}
