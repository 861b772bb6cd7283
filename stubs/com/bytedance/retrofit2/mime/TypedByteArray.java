// Stand-in for ByteDance's retrofit fork (com.bytedance.retrofit2.mime.TypedByteArray): bytes sent as one file part.
package com.bytedance.retrofit2.mime;

public class TypedByteArray {
    private final String mimeType;
    private final byte[] bytes;
    private final String fileName;

    public TypedByteArray(String mimeType, byte[] bytes, String fileName) {
        this.mimeType = mimeType;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String fileName() {
        return fileName;
    }
}
