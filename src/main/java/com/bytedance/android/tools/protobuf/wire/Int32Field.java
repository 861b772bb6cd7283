/*
 * Sizes and writes a protobuf int32 field as a varint tag followed by the varint-encoded value.
 */
package com.bytedance.android.tools.protobuf.wire;

import com.bytedance.android.tools.protobuf.wire.ProtoWriter;

/**
 * 处理类型为Int32的字段
 */
public final class Int32Field {


  public static int sizeOf(final int fieldNumber, final int int32Value) {
    int size = 0;

    // Wire type 0 means varint; the value's size comes from computeInt32SizeNoTag so that it
    // matches what writeInt32 emits.
    size += ProtoWriter.computeRawVarint32Size(fieldNumber << 3 | 0);
    size += ProtoWriter.computeInt32SizeNoTag(int32Value);

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber,
                           final int int32Value) {
    output.writeRawVarint32(fieldNumber << 3 | 0);
    output.writeInt32(int32Value);
  }

}
