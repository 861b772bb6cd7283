/*
 * Encodes protobuf wire values into a byte array the caller allocates, moving one write cursor
 * forward. The static size methods predict how many bytes the matching write methods take, so the
 * caller sizes the array first and then writes the fields in order.
 */
package com.bytedance.android.tools.protobuf.wire;

import java.nio.charset.Charset;

/**
 * 按 protobuf wire 格式把字段写进调用方给的字节数组，数组大小由各 Field 的 sizeOf 算出。
 */
public final class ProtoWriter {
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final byte[] buffer;
  private int position;

  public ProtoWriter(byte[] buffer) {
    this.buffer = buffer;
  }

  public static int computeRawVarint32Size(int value) {
    // Each test masks off the bits above 7, 14, 21 and 28. For example, 300 has bits above 7 but
    // none above 14, so it takes 2 bytes.
    if ((value & (~0 << 7)) == 0) return 1;
    if ((value & (~0 << 14)) == 0) return 2;
    if ((value & (~0 << 21)) == 0) return 3;
    if ((value & (~0 << 28)) == 0) return 4;
    return 5;
  }

  /**
   * 负数按 64 位补码写，占 10 字节。
   */
  public static int computeInt32SizeNoTag(int value) {
    return value >= 0 ? computeRawVarint32Size(value) : 10;
  }

  public static int computeInt64SizeNoTag(long value) {
    int size = 1;
    // The unsigned shift makes -1 run nine rounds, so it takes 10 bytes: 64 bits in 7-bit groups.
    while ((value & ~0x7FL) != 0) {
      value >>>= 7;
      size++;
    }
    return size;
  }

  public static int computeUtf8Length(String string) {
    return string.getBytes(UTF_8).length;
  }

  public void writeRawVarint32(int value) {
    while ((value & ~0x7F) != 0) {
      // The low 7 bits go first, with the top bit set to mark that more bytes follow. For example,
      // 300 is written as 0xAC, then 0x02.
      buffer[position++] = (byte) ((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    buffer[position++] = (byte) value;
  }

  public void writeInt32(int value) {
    if (value >= 0) {
      writeRawVarint32(value);
    } else {
      // A negative int is widened to long with its sign, so it takes the 10 bytes that
      // computeInt32SizeNoTag counts.
      writeInt64(value);
    }
  }

  public void writeInt64(long value) {
    while ((value & ~0x7FL) != 0) {
      buffer[position++] = (byte) ((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    buffer[position++] = (byte) value;
  }

  public void writeFixed32(int value) {
    for (int i = 0; i < 4; i++) {
      // Bytes are written little-endian, lowest byte first.
      buffer[position++] = (byte) (value >> (8 * i));
    }
  }

  public void writeFixed64(long value) {
    for (int i = 0; i < 8; i++) {
      buffer[position++] = (byte) (value >> (8 * i));
    }
  }

  public void writeByteArray(byte[] value) {
    System.arraycopy(value, 0, buffer, position, value.length);
    position += value.length;
  }

  public void writeString(String value) {
    writeByteArray(value.getBytes(UTF_8));
  }
}
