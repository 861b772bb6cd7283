/*
 * Checks the protobuf wire bytes written by the field helpers. Each check first asks a helper's
 * sizeOf for the exact byte count, then lets write fill a buffer of just that size through a
 * ProtoWriter, and compares the buffer byte for byte. Every tag byte is the field number shifted
 * left by 3, combined with the wire type.
 */
package com.bytedance.android.tools.protobuf.wire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class WireFieldsTest {
    /**
     * Narrows each int to a byte so bytes above 0x7f can be written as plain literals; for
     * example, 0x96 becomes -106.
     */
    private static byte[] b(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void encodesAMessage() {
        // field 1 int32 150, field 2 string "hi"
        int size = Int32Field.sizeOf(1, 150) + StringField.sizeOf(2, "hi");
        byte[] buffer = new byte[size];
        ProtoWriter writer = new ProtoWriter(buffer);
        Int32Field.write(writer, 1, 150);
        StringField.write(writer, 2, "hi");
        // 0x08 is field 1 with the varint type, and 150 is written as the varint 0x96 0x01. 0x12
        // is field 2 with the length-delimited type, followed by the length 2 and the letters.
        assertArrayEquals(b(0x08, 0x96, 0x01, 0x12, 0x02, 'h', 'i'), buffer);
    }

    @Test
    public void everyFieldKindUsesItsFieldNumber() {
        byte[] buffer = new byte[Int64Field.sizeOf(3, 1L)];
        Int64Field.write(new ProtoWriter(buffer), 3, 1L);
        // 0x18 is field 3 shifted by 3 (24) with the varint type 0, followed by the value 1.
        assertArrayEquals(b(0x18, 0x01), buffer);

        buffer = new byte[FloatField.sizeOf(2)];
        FloatField.write(new ProtoWriter(buffer), 2, 1.0f);
        // FloatField.sizeOf needs only the field number because a float always takes 4 bytes. 0x15
        // is field 2 with the fixed32 type 5, and 1.0f is 0x3f800000 stored little-endian.
        assertArrayEquals(b(0x15, 0x00, 0x00, 0x80, 0x3f), buffer);

        buffer = new byte[DoubleField.sizeOf(4)];
        DoubleField.write(new ProtoWriter(buffer), 4, 1.0);
        // 0x21 is field 4 with the fixed64 type 1, and 1.0 is 0x3ff0000000000000 stored
        // little-endian.
        assertArrayEquals(b(0x21, 0, 0, 0, 0, 0, 0, 0xf0, 0x3f), buffer);

        buffer = new byte[BytesField.sizeOf(5, new byte[]{7})];
        BytesField.write(new ProtoWriter(buffer), 5, new byte[]{7});
        assertArrayEquals(b(0x2a, 0x01, 0x07), buffer);

        buffer = new byte[StringField.sizeOf(6, Arrays.asList("a", "b"))];
        StringField.write(new ProtoWriter(buffer), 6, Arrays.asList("a", "b"));
        // A list of strings repeats the full tag 0x32 (field 6, length-delimited) before each
        // element.
        assertArrayEquals(b(0x32, 0x01, 'a', 0x32, 0x01, 'b'), buffer);
    }

    @Test
    public void sizesCountLongTagsNegativesAndEmptyLists() {
        // Field 16 gives the tag 128, which needs two varint bytes. A negative int32 is
        // sign-extended to 64 bits, so -1 takes the full 10 varint bytes.
        assertEquals(2 + 10, Int32Field.sizeOf(16, -1));
        byte[] buffer = new byte[Int32Field.sizeOf(16, -1)];
        Int32Field.write(new ProtoWriter(buffer), 16, -1);
        assertEquals((byte) 0x80, buffer[0]);
        // Byte 0 is the first tag byte, 0x80. Byte 11 is the last byte of the value's varint,
        // which carries its top bit as 0x01.
        assertEquals((byte) 0x01, buffer[11]);
        // An empty list writes nothing at all, not even a tag.
        assertEquals(0, StringField.sizeOf(1, Collections.<String>emptyList()));
        assertEquals(1 + 1 + 6, StringField.sizeOf(1, "h\u00e9llo"));
    }
}
