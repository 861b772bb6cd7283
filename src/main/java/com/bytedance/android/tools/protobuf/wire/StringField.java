/*
 * Sizes and writes protobuf string fields, single or repeated, as a tag, a varint byte length
 * taken from computeUtf8Length, and the string bytes. Repeated values are not packed: each element
 * becomes its own complete record.
 */
package com.bytedance.android.tools.protobuf.wire;

import com.bytedance.android.tools.protobuf.wire.ProtoWriter;

import java.util.List;

/**
 * 处理类型为String和Repeated String的字段
 */
public final class StringField {

  public static int sizeOf(final int fieldNumber, final String string) {
    int size = 0;

    size += ProtoWriter.computeRawVarint32Size(fieldNumber << 3 | 0);
    size += ProtoWriter.computeRawVarint32Size(ProtoWriter.computeUtf8Length(string));
    size += ProtoWriter.computeUtf8Length(string);

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber, final String string) {
    // Wire type 2 marks a length-delimited value; the length goes before the bytes so a reader
    // knows where the field ends.
    output.writeRawVarint32(fieldNumber << 3 | 2);
    output.writeRawVarint32(ProtoWriter.computeUtf8Length(string));
    output.writeString(string);
  }

  public static int sizeOf(final int fieldNumber, final List<String> stringList) {
    int size = 0;

    // An empty list sizes to 0 and the list write then emits nothing, which keeps the two list
    // overloads consistent.
    for (String string : stringList) {
      size += StringField.sizeOf(fieldNumber, string);
    }

    return size;
  }

  public static void write(final ProtoWriter output, final int fieldNumber,
                           final List<String> stringList) {
    for (String string : stringList) {
      StringField.write(output, fieldNumber, string);
    }
  }

}
